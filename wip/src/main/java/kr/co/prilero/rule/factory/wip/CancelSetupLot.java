/*
 * Cancels setup for each listed lot through LotService.cancelSetupLot. Each lotlist row gives an
 * equipment id and a lot id, which are copied into a new CancelSetupLotInfo. One TxnInfo built
 * from the transaction section is passed with every row.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelSetupLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelSetupLot implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData inputData = null;
			IData txnData = null;
			IData bodyData = null;
						
			CancelSetupLotInfo cancelSetupInfo = null;
			
			Object[] lotlists = null;
			IData rowData = null;
			
			inputData = msg.get();
			txnData = inputData.get("transaction");
			bodyData = inputData.get("body");
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(txnData);
			
			lotlists = bodyData.getArray("lotlist");
			
			// A null or empty lotlist is rejected with 50061.
			if(lotlists != null && lotlists.length > 0) {
				// Lots are processed in array order. If the service throws on one row, later rows
				// are skipped while earlier ones have already been sent.
				for(int i = 0; i < lotlists.length; i++) {
					rowData = DataRepository.create(lotlists[i]);
					cancelSetupInfo = new CancelSetupLotInfo();
					// Both values come from the same row, so each lot is paired with the equipment
					// given beside it.
					cancelSetupInfo.setEquipmentId(rowData.getString("equipmentid"));
					cancelSetupInfo.setLotId(rowData.getString("lotid"));
								
					LotService.cancelSetupLot(cancelSetupInfo, txnInfo);				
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
