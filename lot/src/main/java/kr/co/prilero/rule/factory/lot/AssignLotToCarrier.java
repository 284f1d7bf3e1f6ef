/*
 * Assigns lots to carriers from a message body's lotlist: each entry's carrierid and lotid are
 * copied into an AssignLotToCarrierInfo and sent, with the TxnInfo built from the message's
 * transaction part, to LotService.assignLotToCarrier, one call per entry in list order. A missing
 * or empty lotlist raises SystemException 50061 with the field name, and success returns null.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.AssignLotToCarrierInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class AssignLotToCarrier implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage message) throws Throwable {
		final IData data = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(data.get("transaction"));
		final IData body = data.get("body");

		Object[] list = body.getArray("lotlist");
		IData item = null;

		if (list != null && list.length > 0) {
			// A failing service call ends the loop by exception, so entries after it are not sent.
			for (int i = 0; i < list.length; i++) {
				item = DataRepository.create(list[i]);
				AssignLotToCarrierInfo assignLotToCarrierInfo = new AssignLotToCarrierInfo();
				assignLotToCarrierInfo.setCarrierId(item.getString("carrierid"));
				assignLotToCarrierInfo.setLotId(item.getString("lotid"));
				LotService.assignLotToCarrier(assignLotToCarrierInfo, txnInfo);
			}
		} else {
			throw new SystemException(50061, new Object[] { "lotlist" });
		}

		return null;
	}
}
