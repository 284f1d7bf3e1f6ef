/*
 * Reads the request's transaction info, then walks each lotlist entry and its lotidlist, gathering
 * every "id" value into a local list in entry order. An absent or empty lotlist fails with code
 * 50061, and the method returns null.
 */
package kr.co.prilero.rule.factory.code;

import java.util.ArrayList;
import java.util.List;

import kr.co.prilero.commons.factory.exception.ExceptionKey;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ApplyId implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData root = message.get();

		TxnInfoUtil.getTxnInfo(root.get("transaction"));

		IData param = null;

		IData bodyData = root.get("body");

		Object[] lotList = bodyData.getArray("lotlist");

		if (lotList != null && lotList.length > 0) {

			List<String> idList = new ArrayList<String>();
			String idString;
			Object[] lotIDs;

			for (int i = 0; i < lotList.length; i++) {
				// Each lotlist element is wrapped as IData so its fields can be read by key.
				param = DataRepository.create(lotList[i]);

				idString = param.getString("idclassid");

				lotIDs = param.getArray("lotidlist");

				// The inner loop goes through the entry's lotidlist, and each element is wrapped
				// in turn to read its "id".
				for (int j = 0; j < lotIDs.length; j++) {
					idString = DataRepository.create(lotIDs[j]).getString("id");
					idList.add(idString);
				}
			}
		} else {
			// A null lotlist and a zero-length one both end here, with "lotlist" as the message
			// argument.
			throw new SystemException(50061, ExceptionKey.get(), new Object[] { "lotlist" });
		}

		return null;
	}
}
