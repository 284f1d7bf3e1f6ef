/*
 * Finishes each lot group listed in "lotgrouplist". Each entry's lotgroupid goes into a request
 * for LotGroupService, with one call per entry under the transaction context read from the
 * envelope. A missing or empty list raises a SystemException.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.FinishLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class FinishLotGroup implements IComponentBean<IMessage> {
	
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
					FinishLotGroupInfo finishLotGroupInfo = new FinishLotGroupInfo();
					finishLotGroupInfo.setLotGroupId(item.getString("lotgroupid"));
					// An exception here ends the loop, so groups later in the list are not
					// finished.
					LotGroupService.finishLotGroup(finishLotGroupInfo, txnInfo);
				}
			}else{
				//SystemException
				throw new SystemException(50061, new Object[]{"lotgrouplist"});
			}
			
		} catch (SystemException se) {
			// Rethrown unchanged, so the error code raised above or by the service reaches the
			// caller as it is.
			throw se;
		}
		return null;
	}

}
