/*
 * Removes lots from their carriers: for each lotlist entry only lotid is read into a
 * DeassignLotFromCarrierInfo, which is passed with the message's TxnInfo to
 * LotService.deassignLotFromCarrier, one call per entry. A null or empty lotlist raises
 * SystemException 50061 naming lotlist, and null is returned on success.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DeassignLotFromCarrierInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class DeassignLotFromCarrier implements IComponentBean<IMessage>  {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		final IData data = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(data.get("transaction"));
		final IData body = data.get("body");
		
		Object[] list = body.getArray("lotlist");

		if (list != null && list.length > 0) {
			for(int i = 0; i < list.length; i++){
				DeassignLotFromCarrierInfo deassignLotFromCarrierInfo = new DeassignLotFromCarrierInfo();
				// No carrier id is read; the entry identifies the lot alone.
				deassignLotFromCarrierInfo.setLotId(DataRepository.create(list[i]).getString("lotid"));
				LotService.deassignLotFromCarrier(deassignLotFromCarrierInfo, txnInfo);
			}
		} else {
			throw new SystemException(50061, new Object[] { "lotlist" });
		}

		return null;
	}
	
}
