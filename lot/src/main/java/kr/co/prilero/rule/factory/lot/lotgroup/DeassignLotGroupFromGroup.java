/*
 * Reads the transaction context and the "lotgrouplist" array from the message envelope, then
 * handles the entries in order. For each entry it builds a deassign request from that entry's
 * assignlotgroupid and parentlotgroupid, and passes it to LotGroupService with the shared
 * transaction context. Because each entry is its own service call, each entry can name its own
 * parent.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DeassignLotGroupFromGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class DeassignLotGroupFromGroup implements IComponentBean<IMessage> {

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
				
				DeassignLotGroupFromGroupInfo deassignLotGroupFromParentLotGroupInfo = new DeassignLotGroupFromGroupInfo();
				deassignLotGroupFromParentLotGroupInfo.setDeassignLotGroupId(item.getString("assignlotgroupid"));
				deassignLotGroupFromParentLotGroupInfo.setParentLotGroupId(item.getString("parentlotgroupid"));
				
				LotGroupService.deassignLotGroupFromGroup(deassignLotGroupFromParentLotGroupInfo, txnInfo);
			}
		} else {
			// Raised when the array is absent or has zero entries, with the key name as the
			// message argument, so nothing has been deassigned at that point.
			throw new SystemException(50061, new Object[] { "lotgrouplist" });
		}
		return null;
	}

}
