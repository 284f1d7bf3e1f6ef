/*
 * Cancels lot termination: each lotlist entry's lotid and lotstate go into a
 * CancelTerminateLotInfo, which LotService.cancelTerminateLot receives with the message's TxnInfo,
 * one call per entry in list order. A null or empty lotlist raises SystemException 50061 naming
 * lotlist, and null is returned on success.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelTerminateLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelTerminateLot implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage message) throws Throwable {
		final IData data = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(data.get("transaction"));
		final IData body = data.get("body");

		Object[] list = body.getArray("lotlist");
		IData item = null;

		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				item = DataRepository.create(list[i]);
				CancelTerminateLotInfo cancelTerminateLotInfo = new CancelTerminateLotInfo();
				cancelTerminateLotInfo.setLotId(item.getString("lotid"));
				// The request's lotstate becomes the target state passed as ToLotState.
				cancelTerminateLotInfo.setToLotState(item.getString("lotstate"));
				LotService.cancelTerminateLot(cancelTerminateLotInfo, txnInfo);
			}
		} else {
			throw new SystemException(50061, new Object[] { "lotlist" });
		}

		return null;
	}
	
	
}
