/*
 * Cancels the shipment of each listed lot through LotService.cancelShipLot. Each lotlist row gives
 * the lot id, lot state, plant and area, which are copied into a new CancelShipLotInfo. All rows
 * share the TxnInfo built once from the transaction section.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelShipLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelShipLot implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData inputData = null;
			IData txnData = null;
			IData bodyData = null;
						
			CancelShipLotInfo cancelShipLotInfo = null;
			
			Object[] lotlists = null;
			IData rowData = null;
			
			inputData = msg.get();
			txnData = inputData.get("transaction");
			bodyData = inputData.get("body");
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(txnData);
			
			lotlists = bodyData.getArray("lotlist");
			
			// An absent or empty lotlist throws SystemException 50061 naming "lotlist", and no lot
			// is touched.
			if(lotlists != null && lotlists.length > 0) {
				for(int i = 0; i < lotlists.length; i++) {
					rowData = DataRepository.create(lotlists[i]);
					cancelShipLotInfo = new CancelShipLotInfo();
					cancelShipLotInfo.setLotId(rowData.getString("lotid"));
					// Row key lotstate feeds setToLotState, while plantid and areaid map to
					// setters of the same name.
					cancelShipLotInfo.setToLotState(rowData.getString("lotstate"));
					cancelShipLotInfo.setPlantId(rowData.getString("plantid"));
					cancelShipLotInfo.setAreaId(rowData.getString("areaid"));
								
					LotService.cancelShipLot(cancelShipLotInfo, txnInfo);				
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
