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
 * @프로그램 설명 : LOTID를 생성합니다
 * @세부 설명 : 1) lotid 생성 후 리스트로 리턴함
 */
public class CreateId implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {

		// Input Source
		IData root = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(root.get("transaction"));
		IData bodyData = root.get("body");

		Object[] paramList = bodyData.getArray("lotlist");

		// Instance Variable
		List<Map<String, String>> list = getGenerateID(paramList, txnInfo);

		// Output Source
		MessageUtils.setResult(message, list);

		return message;
	}

	/**
	 * Calls IdService.createId once per lotlist entry, with that entry's class, qty and arglist.
	 * It returns one map per created id, keyed "lotid", in the order the service gave them.
	 */
	public List<Map<String, String>> getGenerateID(Object[] paramList, TxnInfo txnInfo) throws Throwable {

		// Instance Variable
		IData param = null;

		// Only null is rejected here; an empty lotlist passes this check.
		if (paramList == null) {
			throw new SystemException(50061, ExceptionKey.get(), new Object[] { "lotlist" });
		}

		List<String> idList = new ArrayList<String>(), argumentList = null;
		String idClassId = "", idString = "";
		int qty = 0;
		Object[] argumentArray = null;

		for (int i = 0; i < paramList.length; i++) {
			// Entries are rebuilt from their string form, so each element must give a parsable
			// string through toString().
			param = DataRepository.create(paramList[i].toString());

			idClassId = param.getString("idclassid");
			// qty arrives as a string; a missing or non-numeric value makes parseInt throw
			// NumberFormatException.
			qty = Integer.parseInt(param.getString("qty"));

			argumentArray = param.getArray("arglist");
			argumentList = new ArrayList<String>();

			// The "name" values of the entry's arglist make its argument list.
			for (int j = 0; j < argumentArray.length; j++) {
				idString = DataRepository.create(argumentArray[j].toString()).getString("name");
				argumentList.add(idString);
			}
			idList.addAll(IdService.createId(idClassId, qty, argumentList, txnInfo));
		}

		// Map 설정
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String idValue : idList) {
			Map<String, String> map = new HashMap<String, String>();

			map.put("lotid", idValue);

			list.add(map);
		}

		return list;
	}
}
