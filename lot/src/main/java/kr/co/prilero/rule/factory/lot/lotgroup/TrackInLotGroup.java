/*
 * Tracks each lot group of "lotgrouplist" into an equipment. Each entry's equipmentid, lotgroupid,
 * recipedefid and recipedefversion fill one request, and LotGroupService handles it under the
 * shared transaction context. The LotgroupData returned for each entry is gathered into a list,
 * which becomes the method's result in the same order as the input entries. A missing or empty
 * list raises a SystemException.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import java.util.ArrayList;
import java.util.List;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotgroupData;
import kr.co.prilero.commons.factory.standard.info.TrackInLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class TrackInLotGroup implements IComponentBean<IMessage> {
	
	@Override
	public Object doWork(IMessage message) throws Throwable {
		// Created before the try so it is in scope for the return; for example, two entries yield
		// a list of two LotgroupData, with the first entry's data first.
		List<LotgroupData> resultLotList = new ArrayList<LotgroupData>();
		try {
			IData envelope = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
			IData body = envelope.get("body");
			Object[] list = body.getArray("lotgrouplist");
			IData item = null;
			if(list != null && list.length > 0){
				for(int i=0 ; i<list.length ; i++){
					item = DataRepository.create(list[i]);
					TrackInLotGroupInfo trackInLotGroupInfo = new TrackInLotGroupInfo();
					trackInLotGroupInfo.setEquipmentId(item.getString("equipmentid"));
					trackInLotGroupInfo.setLotGroupId(item.getString("lotgroupid"));
					trackInLotGroupInfo.setRecipeDefId(item.getString("recipedefid"));
					trackInLotGroupInfo.setRecipeDefVersion(item.getString("recipedefversion"));
					
					LotgroupData lotGroup = LotGroupService.trackInLotGroup(trackInLotGroupInfo, txnInfo);
					resultLotList.add(lotGroup);
				}
			}else{
				//SystemException
				throw new SystemException(50061, new Object[]{"lotgrouplist"});
			}
			
		} catch (SystemException se) {
			// Rethrown unchanged, so the caller gets the original error code instead of a partial
			// list.
			throw se;
		}
		return resultLotList;
	}

}
