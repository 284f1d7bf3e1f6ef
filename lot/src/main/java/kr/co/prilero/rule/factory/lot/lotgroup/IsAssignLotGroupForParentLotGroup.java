/*
 * For each entry of "parentLotGroupList", asks LotGroupService whether lot groups are assigned to
 * the parent named by parentLotGroupId, and logs the result at info level. Unlike the other rules
 * here, the keys are camel-case and no transaction context is kept or passed. A missing or empty
 * list raises a SystemException naming parentLotGroupList.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.log.Log;
import kr.co.prilero.core.nio.IMessage;

public class IsAssignLotGroupForParentLotGroup implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData envelope = message.get();
		TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData body = envelope.get("body");
		IData item = null;
		Object[] list = body.getArray("parentLotGroupList");
		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				item = DataRepository.create(list[i]);
				
				LotGroupService.isAssignLotGroupForParentLotGroup(item.getString("parentLotGroupId"));
				Log.info(this, "{0}..", new Object[] { LotGroupService.isAssignLotGroupForParentLotGroup(item.getString("parentLotGroupId").toString()) });
			}
		} else {
			throw new SystemException(50061, new Object[] { "parentLotGroupList" });
		}
		return null;
	}

}
