/*
 * Assigns many lots to one lot group in a single service call. The lotlist entries are reduced to
 * an array of lot ids plus one group id and sent as an AssignLotsToLotGroupInfo to
 * LotService.assignLotsToLotGroup with the message's TxnInfo. A null or empty lotlist raises
 * SystemException 50061 before any call, and null is returned on success.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.AssignLotsToLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class AssignLotsToLotGroup  implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		final IData data = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(data.get("transaction"));
		final IData body = data.get("body");

		Object[] list = body.getArray("lotlist");

		if (list != null && list.length > 0) {
			AssignLotsToLotGroupInfo assignLotsToLotGroupInfo = new AssignLotsToLotGroupInfo();
			
			// the lot group is taken from the first entry and applies to all lots
			assignLotsToLotGroupInfo.setLotGroupId(DataRepository.create(list[0]).getString("lotgroupid"));
			
			// Slot i holds entry i's lotid, keeping request order; for example, three entries
			// yield a three-element array sent in one call.
			String[] lotidList = new String[list.length];
			for (int i = 0; i < list.length; i++) {
				lotidList[i] = DataRepository.create(list[i]).getString("lotid");
			}
			
			assignLotsToLotGroupInfo.setLotIdList(lotidList);
			LotService.assignLotsToLotGroup(assignLotsToLotGroupInfo, txnInfo);
		} else {
			throw new SystemException(50061, new Object[] { "lotlist" });
		}

		return null;
	}
	
}
