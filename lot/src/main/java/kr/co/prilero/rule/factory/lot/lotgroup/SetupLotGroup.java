/*
 * Sets up each lot group in "lotgrouplist" on an equipment with a recipe. Each entry's
 * equipmentid, lotgroupid, recipedefid and recipedefversion fill one request, which is sent to
 * LotGroupService under the transaction context from the envelope. Entries are handled in order
 * with one call each, and a missing or empty list raises a SystemException.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.SetupLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class SetupLotGroup implements IComponentBean<IMessage> {
	
	@Override
	public Object doWork(IMessage message) throws Throwable {
		try {
			IData envelope = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
			IData body = envelope.get("body");
			Object[] list = body.getArray("lotgrouplist");
			IData item = null;
			if(list != null && list.length > 0){
				for(int i=0 ; i<list.length ; i++){
					item = DataRepository.create(list[i]);
					SetupLotGroupInfo setupLotGroupInfo = new SetupLotGroupInfo();
					setupLotGroupInfo.setEquipmentId(item.getString("equipmentid"));
					setupLotGroupInfo.setLotGroupId(item.getString("lotgroupid"));
					setupLotGroupInfo.setRecipeDefId(item.getString("recipedefid"));
					// The recipe version is passed on as the string taken from the message, with
					// no conversion in this rule.
					setupLotGroupInfo.setRecipeDefVersion(item.getString("recipedefversion"));
					LotGroupService.setupLotGroup(setupLotGroupInfo, txnInfo);
				}
			}else{
				//SystemException
				throw new SystemException(50061, new Object[]{"lotgrouplist"});
			}
			
		} catch (SystemException se) {
			// Rethrown unchanged, so the caller sees the original error.
			throw se;
		}
		return null;
	}

}
