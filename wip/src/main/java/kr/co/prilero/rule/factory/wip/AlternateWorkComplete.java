/*
 * Completes alternate work for each lot listed in the request body. The transaction section
 * becomes a single TxnInfo shared by all rows, and each lotlist row becomes its own
 * AlternateWorkCompleteInfo, which is passed to LotService.alternateWorkComplete in array order.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.AlternateWorkCompleteInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class AlternateWorkComplete implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage msg) throws Throwable {
		IData inputData = null;
		IData txnData = null;
		IData bodyData = null;
		
		AlternateWorkCompleteInfo alternateCompleteInfo = null;
		
		Object[] lotlists = null;
		
		inputData = msg.get();
		txnData = inputData.get("transaction");
		bodyData = inputData.get("body");
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(txnData);

		lotlists = bodyData.getArray("lotlist");
		
		// A missing or empty lotlist throws SystemException 50061 naming "lotlist" before any lot
		// is touched.
		if(lotlists != null && lotlists.length > 0) {
			for(int i = 0; i < lotlists.length; i++) {
				// A fresh info object for each row keeps one lot's values out of the next call.
				alternateCompleteInfo = new AlternateWorkCompleteInfo();
				alternateCompleteInfo.setLotId(DataRepository.create(lotlists[i]).getString("lotid"));
				LotService.alternateWorkComplete(alternateCompleteInfo, txnInfo);
			}
		} else {
			throw new SystemException(50061, new Object[]{"lotlist"});
		}
		
		return null;
	}
}
