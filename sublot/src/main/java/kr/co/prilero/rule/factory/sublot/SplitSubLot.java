/*
 * Splits the sub-lots listed in the body's "sublotlist" into target lots. Each entry gives the
 * sub-lot id and the destination lot, carrier and position. These are packed into a
 * SplitSubLotInfo and sent to SubLotService.splitLot with the message's transaction context.
 */
package kr.co.prilero.rule.factory.sublot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.SplitSubLotInfo;
import kr.co.prilero.commons.factory.standard.service.SubLotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class SplitSubLot implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		
		IData inputMap = message.get() ;
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(inputMap.get("transaction")) ;
		IData bodyMap = inputMap.get("body") ;
		Object[] sublotList = bodyMap.getArray("sublotlist") ;
		IData tempSubLotList = null ;
		
		// An absent or empty list throws a SystemException with "sublotlist" as its argument,
		// rather than doing nothing.
		if (sublotList != null && sublotList.length > 0) {
			for (int i = 0; i < sublotList.length; i++) {
				tempSubLotList = DataRepository.create(sublotList[i]);
				
				SplitSubLotInfo info = new SplitSubLotInfo();
				
				info.setToCarrierId(tempSubLotList.getString("tocarrierid"));
				info.setToPositionId(tempSubLotList.getString("topositionid"));
				info.setSubLotId(tempSubLotList.getString("sublotid"));
				info.setToLotId(tempSubLotList.getString("tolotid"));
				
				// The service is called once per entry, in order; only the sub-lot id is read
				// here, and no source lot id.
				SubLotService.splitLot(info, txnInfo);
			}
		} else {
			throw new SystemException(50061, new Object[] { "sublotlist" });
		}
		
		return null;
	}
}
