/*
 * Acknowledges every alarm listed in a message body: it reads the transaction info once, then for
 * each lotlist entry passes that entry's alarm id to AlarmService.acknowledge with the same
 * transaction.
 */
package kr.co.prilero.rule.factory.alarm;

import kr.co.prilero.commons.factory.exception.ExceptionKey;
import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.AcknowledgeInfo;
import kr.co.prilero.commons.factory.standard.service.AlarmService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class Acknowledge implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage input) throws Throwable {

		try {
			// Created once and reused for every entry, since only the alarm id changes between
			// calls.
			AcknowledgeInfo acknowledgeInfo = new AcknowledgeInfo();

			IData message = input.get();

			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(message.get("transaction"));

			// body
			IData alarm = null;
			IData body = message.get("body");
			Object[] alarmLot = body.getArray("lotlist");

			// A missing lotlist fails with code 50061 naming the field; an empty one just returns
			// null without calling the service.
			if (alarmLot == null)
				throw new SystemException(50061, ExceptionKey.get(), new Object[] { "lotlist" });

			for (int j = 0; j < alarmLot.length; j++) {
				alarm = DataRepository.create(alarmLot[j]);

				acknowledgeInfo.setAlarmId(alarm.getString("alarmid"));

				AlarmService.acknowledge(acknowledgeInfo, txnInfo);
			}
			return null;
		} catch (SystemException e) {
			throw e;
		}

	}

}
