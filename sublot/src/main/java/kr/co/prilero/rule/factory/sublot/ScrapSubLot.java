/*
 * Scraps each sub-lot listed in the body's "sublotlist". For every entry, the id, lot id, state
 * and the last-transaction reason class, reason code and comment are copied into a
 * ScrapSubLotInfo. The info is then passed, with the lot id, to SubLotService.scrapSubLot.
 */
package kr.co.prilero.rule.factory.sublot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ScrapSubLotInfo;
import kr.co.prilero.commons.factory.standard.service.SubLotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ScrapSubLot implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData inputMap = message.get() ;
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(inputMap.get("transaction")) ;
		IData bodyMap = inputMap.get("body") ;
		// A null or empty array is rejected with a SystemException that carries the key name, so
		// no scrap call is made for it.
		Object[] sublotList = bodyMap.getArray("sublotlist") ;
		IData tempSubLotList = null ;
		
		if (sublotList != null && sublotList.length > 0) {
			for (int i = 0; i < sublotList.length; i++) {
				// Each element is wrapped as IData so its fields can be read by key.
				tempSubLotList = DataRepository.create(sublotList[i]);
				
				ScrapSubLotInfo info = new ScrapSubLotInfo();
				
				info.setSubLotId(tempSubLotList.getString("sublotid"));
				info.setLotId(tempSubLotList.getString("lotid"));
				info.setSubLotState(tempSubLotList.getString("subLotState"));
				info.setLastTxnReasonCodeClass(tempSubLotList.getString("lastTxnReasonCodeClass"));
				info.setLastTxnReasonCode(tempSubLotList.getString("lastTxnReasonCode"));
				info.setLastTxnComment(tempSubLotList.getString("lastTxnComment"));
				
				// Entries are scrapped one at a time, in list order.
				SubLotService.scrapSubLot(tempSubLotList.getString("lotid"), info, txnInfo);
			}
		} else {
			throw new SystemException(50061, new Object[] { "sublotlist" });
		}
		return null;
	}
}
