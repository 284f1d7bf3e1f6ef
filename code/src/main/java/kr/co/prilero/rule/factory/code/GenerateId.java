/*
 * Looks up lot ids through IdService.getId for each paramList entry and sets them on the message
 * as a list of one-key maps under "lotid". Each entry gives an id class, a quantity and an
 * arglist, and the arglist's "name" values form that entry's arguments. Ids from all entries are
 * joined in entry order.
 */
package kr.co.prilero.rule.factory.code;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.commons.factory.exception.ExceptionKey;
import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.service.IdService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * 
 * @프로그램 설명 : IdService로 lotId 목록을 조회하여 반환
 * @세부 설명 : lotId 반환
 */
public class GenerateId implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		// IData root , body
		IData root = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(root.get("transaction"));
		IData param = null;
		IData bodyData = root.get("body");
		// The body key here is "paramList", not the "lotlist" key that CreateId reads.
		Object[] paramList = bodyData.getArray("paramList");

		// A null paramList fails with code 50061, naming "paramList".
		if (paramList == null) {
			throw new SystemException(50061, ExceptionKey.get(), new Object[] { "paramList" });
		}

		// idList collects ids across all entries, while argumentList is rebuilt fresh for each
		// entry.
		List<String> idList = new ArrayList<String>(), argumentList = null;
		String idClassId = "", idString = "";
		int qty = 0;
		Object[] argumentArray = null;

		for (int i = 0; i < paramList.length; i++) {
			param = DataRepository.create(paramList[i]);

			idClassId = param.getString("idclassid");
			// qty is read with getInteger, whereas CreateId parses it from a string.
			qty = param.getInteger("qty");

			argumentArray = param.getArray("arglist");
			argumentList = new ArrayList<String>();

			// Each entry's arglist names make its own argument list.
			for (int j = 0; j < argumentArray.length; j++) {
				idString = DataRepository.create(argumentArray[j]).getString("name");
				argumentList.add(idString);
			}
			// For example, if the service returns two ids for the first entry and three for the
			// second, the result holds five maps, with the first entry's ids first.
			idList.addAll(IdService.getId(idClassId, qty, argumentList, txnInfo));
		}

		// Map 설정
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String idValue : idList) {
			Map<String, String> map = new HashMap<String, String>();

			map.put("lotid", idValue);

			list.add(map);
		}

		MessageUtils.setResult(message, list);
		return message;
	}
}
