/*
 * Does nothing: doWork ignores the message and always returns null.
 */
package kr.co.prilero.rule.factory.processpath;

import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.nio.IMessage;

public class moveTo implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		return null;
		
	}

}
