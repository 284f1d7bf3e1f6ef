/*
 * Forwards a request to ProcessPathServiceImpl.moveToAlterPath through the dispatcher with four
 * arguments in order. These are a LotData built from the request's lot id and stack, a
 * ProcesspathData built from its process definition id, version and path id, a second
 * ProcesspathData, and the transaction info; doWork returns null.
 */
package kr.co.prilero.rule.factory.processpath;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.so.ProcesspathData;
import kr.co.prilero.commons.factory.util.DispatcherUtils;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

public class moveToAlterPath implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		IData envelope = msg.get();
		// Unlike moveNext, the transaction info is kept and passed on as the last argument.
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData requestBody = envelope.get("body");

		LotData lot = new LotData();
		ProcesspathData path = new ProcesspathData();
		ProcesspathData topath = new ProcesspathData();

		lot.setLotid( requestBody.getString("lotid") );
		lot.setProcesspathstack( requestBody.getString("stack") );

		path.setProcessdefid( requestBody.getString("processdefid") );
		path.setProcessdefversion( requestBody.getString("processdefversion") );
		path.setProcesspathid( requestBody.getString("processpathid") );
		
		DispatcherUtils.exec("ProcessPathServiceImpl", "moveToAlterPath", new Object[] {
			lot , path , topath , txnInfo
		});
		
		return null;
	}
}
