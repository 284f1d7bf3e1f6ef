/*
 * Fetches a split id through IdService.getSplitId from the body's own idclassid and lotid, without
 * transaction info. A map holding the id under "data" goes to the setResult overload that takes no
 * message.
 */
package kr.co.prilero.rule.factory.code;

import java.util.HashMap;
import java.util.Map;

import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.commons.factory.standard.service.IdService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class GenerateSplitId implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage m) throws Throwable {
		try {
			IData in = m.get();
			IData bodyData = in.get("body");

			// Both fields are read straight from the body, not from a lotlist array.
			String lotId = IdService.getSplitId(bodyData.getString("idclassid"), bodyData.getString("lotid"));

			Map<String, Object> valueMap = new HashMap<String, Object>();
			valueMap.put("data", lotId);
			// The result carries the split id under "data", as CreateSplitId's does; the method
			// returns null.
			MessageUtils.setResult(valueMap);

			return null;
		} catch (SystemException e) {
			// A SystemException is rethrown as it is.
			throw e;
		}

	}
}
