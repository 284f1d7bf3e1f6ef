/*
 * The component is registered but does no work: doWork leaves the message untouched and returns
 * null.
 */
package kr.co.prilero.rule.factory.code;

import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.nio.IMessage;

public class ApplySplitId implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage message) throws Throwable {
		return null;
	}
}
