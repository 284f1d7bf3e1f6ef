/*
 * Forwards a request to ProcessPathServiceImpl.moveNext through the dispatcher. It builds a
 * LotData from the request's lotid and stack strings and a ProcesspathData from its process
 * definition id, version and path id, then passes both in that order. Nothing from the call is
 * kept, and doWork returns null.
 */
package kr.co.prilero.rule.factory.processpath;

import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.so.ProcesspathData;
import kr.co.prilero.commons.factory.util.DispatcherUtils;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

public class moveNext implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		IData envelope = msg.get();
		TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData requestBody = envelope.get("body");

		LotData lot = new LotData();
		ProcesspathData path = new ProcesspathData();

		lot.setLotid( requestBody.getString("lotid") );
		lot.setProcesspathstack( requestBody.getString("stack") );

		path.setProcessdefid( requestBody.getString("processdefid") );
		path.setProcessdefversion( requestBody.getString("processdefversion") );
		path.setProcesspathid( requestBody.getString("processpathid") );
		
		DispatcherUtils.exec("ProcessPathServiceImpl", "moveNext", new Object[] {
			lot , path
		});
		
		return null;
	}
}
