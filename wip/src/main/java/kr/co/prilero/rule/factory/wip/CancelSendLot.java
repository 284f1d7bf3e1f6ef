/*
 * Cancels the send of each listed lot through LotService.cancelSendLot. Each lotlist row gives the
 * lot id, target location, lot state, area and plant, which are copied into a new
 * CancelSendLotInfo. All rows share one TxnInfo built from the transaction section.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelSendLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelSendLot implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData inputData = null;
			IData txnData = null;
			IData bodyData = null;
						
			CancelSendLotInfo cancelSendLotInfo = null;
			
			Object[] lotlists = null;
			IData rowData = null;
			
			inputData = msg.get();
			txnData = inputData.get("transaction");
			bodyData = inputData.get("body");
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(txnData);
			
			lotlists = bodyData.getArray("lotlist");
			
			// An absent or empty lotlist throws SystemException 50061 naming "lotlist".
			if(lotlists != null && lotlists.length > 0) {
				for(int i = 0; i < lotlists.length; i++) {
					rowData = DataRepository.create(lotlists[i]);
					cancelSendLotInfo = new CancelSendLotInfo();
					cancelSendLotInfo.setLotId(rowData.getString("lotid"));
					// Five values are copied from each row. Row key lotstate maps to
					// setToLotState, and the other keys match their setter names.
					cancelSendLotInfo.setToLocationId(rowData.getString("tolocationid"));
					cancelSendLotInfo.setToLotState(rowData.getString("lotstate"));
					cancelSendLotInfo.setAreaId(rowData.getString("areaid"));
					cancelSendLotInfo.setPlantId(rowData.getString("plantid"));
								
					LotService.cancelSendLot(cancelSendLotInfo, txnInfo);				
				}
			} else {
				throw new SystemException(50061, new Object[] { "lotlist" });
			}	
			
			return null;
		} catch(SystemException e) {
			throw e;
		}
	}	
}
