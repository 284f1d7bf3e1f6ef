/*
 * Puts QueryProvider's registered query list into the result through the message-less MessageUtils
 * call, leaving the passed message unused.
 */
package kr.co.prilero.rule.common.querys.rule;

import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.common.util.QueryProvider;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.nio.IMessage;

/**
 * 등록된 query list를 반환
 */
public class QueryList implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		MessageUtils.setResult(QueryProvider.getQueryList());
		return null;
	}

}
