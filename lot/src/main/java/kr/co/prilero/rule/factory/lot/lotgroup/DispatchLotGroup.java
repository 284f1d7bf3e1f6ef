/*
 * Dispatches each lot group named in "lotgrouplist". For each entry it builds a request from the
 * lotgroupid and calls LotGroupService once, under the envelope's transaction context. A missing
 * or empty list raises a SystemException before any dispatch.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import java.util.ArrayList;
import java.util.List;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.standard.info.DispatchLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class DispatchLotGroup implements IComponentBean<IMessage> {
	
	@Override
	public Object doWork(IMessage message) throws Throwable {
		List<LotData> resultLotList = new ArrayList<LotData>();
		try {
			IData envelope = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
			IData body = envelope.get("body");
			Object[] list = body.getArray("lotgrouplist");
			IData item = null;
			if(list != null && list.length > 0){
				for(int i=0 ; i<list.length ; i++){
					item = DataRepository.create(list[i]);
					DispatchLotGroupInfo dispatchLotInfo = new DispatchLotGroupInfo();
					dispatchLotInfo.setLotGroupId(item.getString("lotgroupid"));
					// Entries are processed in list order, and an exception from one entry ends
					// the loop, so entries after it are not dispatched.
					LotGroupService.dispatchLotGroup(dispatchLotInfo, txnInfo);
				}
			}else{
				//SystemException
				throw new SystemException(50061, new Object[]{"lotgrouplist"});
			}
			
		} catch (SystemException se) {
			// The SystemException is rethrown unchanged, so the caller sees the same error code;
			// other exceptions pass straight through the throws clause.
			throw se;
		}
		return resultLotList;
	}

}
