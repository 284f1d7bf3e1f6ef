/*
 * Collects every assignlotgroupid in "lotgrouplist" into one array and sends a single deassign
 * request to LotGroupService. The whole list is therefore handled in one service call, under the
 * transaction context from the envelope. A missing or empty list is rejected before that call is
 * made.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DeassignLotGroupsFromGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class DeassignLotGroupsFromGroup implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData envelope = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData body = envelope.get("body");
		Object[] list = body.getArray("lotgrouplist");
		if (list != null && list.length > 0) {
			DeassignLotGroupsFromGroupInfo deassignLotGroupsFromParentLotGroupInfo = new DeassignLotGroupsFromGroupInfo();
			// the parent of the first entry is used for the whole list
			deassignLotGroupsFromParentLotGroupInfo.setParentLotGroupId(DataRepository.create(list[0]).getString("parentlotgroupid"));
			// The array is sized to the list, so slot i holds the id of entry i; for example,
			// three entries give three ids in the same order.
			String[] lotGroupList = new String[list.length];
			for (int i = 0; i < list.length; i++) {
				lotGroupList[i] = DataRepository.create(list[i]).getString("assignlotgroupid");		
			}
			deassignLotGroupsFromParentLotGroupInfo.setDeassignLotGroupIdList(lotGroupList);
			
			LotGroupService.deassignLotGroupsFromGroup(deassignLotGroupsFromParentLotGroupInfo, txnInfo);	
		} else {
			throw new SystemException(50061, new Object[] { "lotgrouplist" });
		}
		return null;
	}

}
