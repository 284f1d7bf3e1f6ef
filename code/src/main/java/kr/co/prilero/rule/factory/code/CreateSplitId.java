/*
 * Asks IdService to create a split id from the first lotlist entry's idclassid and lotid, inside
 * the request's transaction. It sets a map holding that id under "data" as the message result and
 * returns the message.
 */
package kr.co.prilero.rule.factory.code;

import java.util.HashMap;
import java.util.Map;

import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.service.IdService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CreateSplitId implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage m) throws Throwable {
		try {
			IData root = m.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(root.get("transaction"));
			IData bodyData = root.get("body");

			Object[] paramList = bodyData.getArray("lotlist");
			// Only paramList[0] is read, so later entries have no effect; the entry is wrapped
			// twice, once for each field.
			String lotId = IdService.createSplitId(DataRepository.create(paramList[0]).getString("idclassid"), DataRepository.create(paramList[0]).getString("lotid"), txnInfo);

			Map<String, Object> valueMap = new HashMap<String, Object>();
			valueMap.put("data", lotId);
			MessageUtils.setResult(m, valueMap);

			return m;
		} catch (SystemException e) {
			// A SystemException is passed on unchanged.
			throw e;
		}
	}
}
