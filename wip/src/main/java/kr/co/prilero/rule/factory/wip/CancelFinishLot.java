/*
 * Cancels the finish of each listed lot through LotService.cancelFinishLot. Each lotlist row gives
 * a lot id and a lot state, which are copied into a new CancelFinishLotInfo. The one TxnInfo built
 * from the transaction section is passed with every row.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelFinishLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelFinishLot implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData inputData = null;
			IData txnData = null;
			IData bodyData = null;
						
			CancelFinishLotInfo cancelFinishLotInfo = null;
			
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
					cancelFinishLotInfo = new CancelFinishLotInfo();
					cancelFinishLotInfo.setLotId(rowData.getString("lotid"));
					// The row key lotstate feeds setToLotState, so the message and info names
					// differ here.
					cancelFinishLotInfo.setToLotState(rowData.getString("lotstate"));
								
					LotService.cancelFinishLot(cancelFinishLotInfo, txnInfo);				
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
