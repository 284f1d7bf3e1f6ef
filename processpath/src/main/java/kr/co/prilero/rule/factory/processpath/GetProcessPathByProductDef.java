/*
 * Looks up a process path for the product definition, version and path type in the request body
 * through the dispatcher, and prints the id of the returned path to standard output; doWork
 * returns null.
 */
package kr.co.prilero.rule.factory.processpath;

import kr.co.prilero.commons.factory.so.ProcesspathData;
import kr.co.prilero.commons.factory.util.DispatcherUtils;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

/**
* @package kr.co.prilero.rule.factory.processpath
* @filename GetProcessPathByProductDef.java
*/
public class GetProcessPathByProductDef implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		
		IData envelope = msg.get();
		IData requestBody = envelope.get("body");
		
		// Arguments go in the order id, version, path type.
		ProcesspathData result = (ProcesspathData) DispatcherUtils.exec("ProcessPathServiceImpl", "getProcessPathByProductDef", new Object[] {
				requestBody.getString("productdefid"), requestBody.getString("productdefversion"), requestBody.getString("pathtype")
			});
		
		System.out.println(result.getProcesspathid());
		
		return null;
			
	}

}
