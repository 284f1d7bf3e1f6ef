/*
 * Tracks each lot group of "lotgrouplist" out of an equipment. For each entry it copies the
 * equipmentid, lotgroupid, moveflag, toareaid, toprocesspathid and lotgroupdeleteflag into one
 * request. It then calls LotGroupService once per entry under the shared transaction context, and
 * the service's return value is not kept. A missing or empty list raises a SystemException.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.standard.info.TrackOutLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.tool.so.support.ISQLDataList;

public class TrackOutLotGroup implements IComponentBean<IMessage> {
	
	@Override
	public Object doWork(IMessage message) throws Throwable {
		ISQLDataList<LotData> resultLotList = null;
		try {
			IData envelope = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
			IData body = envelope.get("body");
			Object[] list = body.getArray("lotgrouplist");
			IData item = null;
			if(list != null && list.length > 0){
				for(int i=0 ; i<list.length ; i++){
					item = DataRepository.create(list[i]);
					TrackOutLotGroupInfo trackOutGroupInfo = new TrackOutLotGroupInfo();
					trackOutGroupInfo.setEquipmentId(item.getString("equipmentid"));
					trackOutGroupInfo.setLotGroupId(item.getString("lotgroupid"));
					// The flags are passed on as raw strings and are not interpreted in this rule.
					trackOutGroupInfo.setMoveFlag(item.getString("moveflag"));
					trackOutGroupInfo.setToAreaId(item.getString("toareaid"));
					trackOutGroupInfo.setToProcessPathId(item.getString("toprocesspathid"));
					trackOutGroupInfo.setLotGroupDeleteFlag(item.getString("lotgroupdeleteflag"));
					// Entries are processed in list order, and an exception from one entry stops
					// the loop before later entries are tracked out.
					LotGroupService.trackOutLotGroup(trackOutGroupInfo, txnInfo);
				}
			}else{
				//SystemException
				throw new SystemException(50061, new Object[]{"lotgrouplist"});
			}
			
		} catch (SystemException se) {
			// Rethrown unchanged, so the caller gets the original error code.
			throw se;
		}
		return resultLotList;
	}

}
