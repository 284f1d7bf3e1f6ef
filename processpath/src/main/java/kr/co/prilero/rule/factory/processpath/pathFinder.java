package kr.co.prilero.rule.factory.processpath;

import java.util.Stack;

import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.ProcesspathData;
import kr.co.prilero.commons.factory.util.DispatcherUtils;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

/**
 * Rebuilds the lot's path stack from the request, asks the service for a path from it, and hands
 * the stack it gives on as the result. Always returns null.
 */
public class pathFinder implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		IData envelope = msg.get();
		TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData requestBody = envelope.get("body");

		Stack<String> pathStack = new Stack<String>();
		Object[] stackItems = requestBody.getArray("stack");
		// Items are pushed in array order, so the last element ends up on top. For example,
		// ["A","B","C"] gives peek() == "C". The stack array must be present, and each item is
		// converted with toString.
		for(int i=0; i < stackItems.length; i++){
			pathStack.add( stackItems[i].toString() );
		}
		ProcesspathData pathData = new ProcesspathData();
		pathData.setProcesspathid( requestBody.getString("pathid") );

		Stack rtnStack = (Stack)DispatcherUtils.exec("ProcessPathServiceImpl", "pathFinder", new Object[] {
			pathStack , pathData
		});
		MessageUtils.setResult(rtnStack);

		return null;
	}

}
