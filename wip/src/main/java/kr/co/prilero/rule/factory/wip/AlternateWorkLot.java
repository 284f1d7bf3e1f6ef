/*
 * Moves each listed lot to alternate work through LotService.alternateWorkLot. Each lotlist row
 * supplies the lot id, target process path and target area, which are copied into a new
 * AlternateWorkLotInfo. All rows share the TxnInfo built once from the transaction section.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.AlternateWorkLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class AlternateWorkLot implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData inputData = null;
			IData txnData = null;
			IData bodyData = null;
						
			AlternateWorkLotInfo alternateWorkLotInfo = null;
			
			Object[] lotlists = null;
			IData rowData = null;
			
			inputData = msg.get();
			txnData = inputData.get("transaction");
			bodyData = inputData.get("body");
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(txnData);
			
			lotlists = bodyData.getArray("lotlist");
			
			// Rows run one after another, so an exception from row three stops the loop after rows
			// one and two were already sent to the service.
			if(lotlists != null && lotlists.length > 0) {
				for(int i = 0; i < lotlists.length; i++) {
					rowData = DataRepository.create(lotlists[i]);
					alternateWorkLotInfo = new AlternateWorkLotInfo();
					alternateWorkLotInfo.setLotId(rowData.getString("lotid"));
					alternateWorkLotInfo.setToProcessPathId(rowData.getString("toprocesspathid"));
					alternateWorkLotInfo.setToAreaId(rowData.getString("toareaid"));
								
					LotService.alternateWorkLot(alternateWorkLotInfo, txnInfo);				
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
