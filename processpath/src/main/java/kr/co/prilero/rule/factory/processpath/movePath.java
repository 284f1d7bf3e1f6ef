/*
 * Forwards a lot move to ProcessPathServiceImpl.movePath through the dispatcher. It passes a
 * LotData built from the request's lotid and lotstack, the pathid and flag strings, and the
 * transaction info read from the envelope; doWork returns null.
 */
package kr.co.prilero.rule.factory.processpath;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.util.DispatcherUtils;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

public class movePath implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		
		IData envelope = msg.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData requestBody = envelope.get("body");
		
		LotData lot = new LotData();
		lot.setLotid(requestBody.getString("lotid"));
		// The stack is read from lotstack here, not from stack as in moveNext and moveToAlterPath.
		lot.setProcesspathstack(requestBody.getString("lotstack"));
		
		DispatcherUtils.exec("ProcessPathServiceImpl", "movePath", new Object[] {
			lot, 
			requestBody.getString("pathid"),
			requestBody.getString("flag"),
			txnInfo
		});
		
		return null;
		
	}

}
