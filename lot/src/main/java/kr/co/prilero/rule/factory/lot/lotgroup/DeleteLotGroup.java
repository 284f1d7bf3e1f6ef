/*
 * Deletes each lot group listed in "lotgrouplist", making one LotGroupService call per entry with
 * the transaction context taken from the envelope. Only the lotgroupid of each entry is read. A
 * missing or empty list is rejected before anything is deleted.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DeleteLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class DeleteLotGroup implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData envelope = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData body = envelope.get("body");
		Object[] list = body.getArray("lotgrouplist");
		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				DeleteLotGroupInfo deleteLotGroupInfo = new DeleteLotGroupInfo();
				// Each entry gets a fresh request object, so no value carries over from the
				// previous group.
				deleteLotGroupInfo.setLotGroupId(DataRepository.create(list[i]).getString("lotgroupid"));
				
				 LotGroupService.deleteLotGroup(deleteLotGroupInfo, txnInfo);
			}
		} else {
			throw new SystemException(50061, new Object[] { "lotgrouplist" });
		}
		return null;
	}

}
