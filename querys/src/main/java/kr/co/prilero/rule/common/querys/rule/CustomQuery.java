/*
 * Runs caller-supplied SQL from the message body by its type: select and upsert put their return
 * value into the message result, execute sets no result, and any other type gets an
 * unsupported-query text.
 */
package kr.co.prilero.rule.common.querys.rule;

import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.core.sql.SQLService;

public class CustomQuery implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData data = message.get();
		IData body = data.get("body");
		String query = body.getString("query");
		String type = body.getString("type");
		
		// A null type becomes empty, so it reaches the default branch instead of failing the
		// string switch.
		switch(type == null ? "" : type) {
			case "select":
				MessageUtils.setResult(message, SQLService.select(query));
				break;
			case "execute":
				SQLService.execute(query);
				break;
			case "upsert":
				MessageUtils.setResult(message, SQLService.upsert(query));
				break;
			default:
				MessageUtils.setResult(message, "Unsupported query string");
				break;
		}
		
		return null;
	}

}
