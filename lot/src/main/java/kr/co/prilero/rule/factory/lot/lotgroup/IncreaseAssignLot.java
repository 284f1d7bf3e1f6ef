/*
 * For each entry of "lotgrouplist", raises the assigned-lot count of the group named by lotgroupid
 * by that entry's increaseqty. It makes one LotGroupService call per entry under a shared
 * transaction context, mirroring the decrease rule with the opposite call. A missing or empty list
 * raises a SystemException that also carries ExceptionKey.get().
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.exception.ExceptionKey;
import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.commons.factory.util.StringUtil;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class IncreaseAssignLot implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData envelope = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData body = envelope.get("body");
		IData item = null;
		Object[] list = body.getArray("lotgrouplist");
		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				item = DataRepository.create(list[i]);
					
				LotGroupService.increaseAssignLot(item.getString("lotgroupid"), StringUtil.toDouble(item.getString("increaseqty")), txnInfo);
			}
		} else {
			throw new SystemException(50061, ExceptionKey.get(), new Object[] { "lotgrouplist" });
		}
		return null;
	}

}
