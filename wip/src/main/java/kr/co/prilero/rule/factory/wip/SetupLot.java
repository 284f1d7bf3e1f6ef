/*
 * Sets up each lot in a request's "lotlist" on a piece of equipment with a recipe definition and
 * version. The four values are copied from each entry into a SetupLotInfo. The info is passed to
 * LotService.setupLot with the transaction context read from the message's "transaction" entry,
 * and the method returns null.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.SetupLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class SetupLot implements IComponentBean<IMessage> {

	public Object doWork(IMessage message) throws Throwable {
		
		try {
			
		   IData ibParam = message.get();
		   TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(ibParam.get("transaction"));
		   IData body = ibParam.get("body");

			Object[] lotList = body.getArray("lotlist");
		   IData dLot = null;
	
		   // A null or empty list throws SystemException 50061 naming "lotlist" before any setup
		   // call.
		   if(lotList != null && lotList.length > 0) {
				for(int i=0; i < lotList.length; i++) {
					dLot = DataRepository.create(lotList[i]);
					
					SetupLotInfo info = new SetupLotInfo();
					
					info.setEquipmentId(dLot.getString("equipmentid"));
					info.setLotId(dLot.getString("lotid"));
					info.setRecipeDefId(dLot.getString("recipedefid"));
					// The recipe version is passed through as the String read from the entry.
					info.setRecipeDefVersion(dLot.getString("recipedefversion"));
					
					LotService.setupLot(info,txnInfo);
				}
				
		   }else {
				throw new SystemException(50061, new Object[]{ "lotlist" });
		   }
			
		} catch (SystemException e) {
			throw e;
		}

		return null;
	}

}
