/*
 * Cancels track-in for each listed lot through LotService.cancelTrackIn. Each lotlist row gives
 * the lot id, equipment, recipe definition, recipe version and process state, which are copied
 * into a new CancelTrackInInfo. One TxnInfo built from the transaction section goes with every
 * call.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelTrackInInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelTrackIn implements IComponentBean<IMessage> {
	
	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData inputData = null;
			IData txnData = null;
			IData bodyData = null;
						
			CancelTrackInInfo cancelTrackInInfo = null;
			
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
					cancelTrackInInfo = new CancelTrackInInfo();
					// Four row keys without a "to" prefix fill setters that have one: equipmentid,
					// recipedefid, recipedefversion and processstate. Only lotid maps one to one.
					cancelTrackInInfo.setToEquipmentId(rowData.getString("equipmentid"));
					cancelTrackInInfo.setLotId(rowData.getString("lotid"));
					cancelTrackInInfo.setToRecipeDefId(rowData.getString("recipedefid"));
					cancelTrackInInfo.setToRecipeDefVersion(rowData.getString("recipedefversion"));
					cancelTrackInInfo.setToProcessState(rowData.getString("processstate"));
								
					LotService.cancelTrackIn(cancelTrackInInfo, txnInfo);				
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
