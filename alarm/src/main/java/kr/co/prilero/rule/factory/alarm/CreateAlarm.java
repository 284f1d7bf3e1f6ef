/*
 * Creates one alarm per entry of a message body's lotlist: each entry is wrapped as data, its
 * alarm, location, definition, product, process and lot fields are copied into a fresh
 * CreateAlarmInfo, and AlarmService.createAlarm is called with the transaction info read once from
 * the message's transaction part.
 */
package kr.co.prilero.rule.factory.alarm;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CreateAlarmInfo;
import kr.co.prilero.commons.factory.standard.service.AlarmService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CreateAlarm implements IComponentBean<IMessage> {
	
	@Override
	public Object doWork(IMessage input) throws Throwable {
		
		try {
			IData message = input.get();
			
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(message.get("transaction"));

			//Body
			IData alarm = null;
			IData body = message.get("body");
			Object[] alarmLot = body.getArray("lotlist");
			
			// Unlike Acknowledge, a missing lotlist raises code 11001 with no arguments; an empty
			// array creates nothing and returns null.
			if (alarmLot == null)
				throw new SystemException(11001); 
				
			for (int j = 0; j < alarmLot.length; j++) {
				alarm = DataRepository.create(alarmLot[j]);
				
			// A new info per entry keeps fields from one alarm from leaking into the next.
			CreateAlarmInfo createAlarmInfo = new CreateAlarmInfo();
			   
			createAlarmInfo.setAlarmId(alarm.getString("alarmid"));
			createAlarmInfo.setDescription(alarm.getString("description"));
			createAlarmInfo.setEnterpriseId(alarm.getString("enterpriseid"));
			createAlarmInfo.setPlantId(alarm.getString("plantid"));
			createAlarmInfo.setAreaId(alarm.getString("areaid"));
			createAlarmInfo.setEquipmentId(alarm.getString("equipmentid"));
			createAlarmInfo.setAlarmDefId(alarm.getString("alarmdefid"));
			createAlarmInfo.setAlarmDefVersion(alarm.getString("alarmdefversion"));
			createAlarmInfo.setProductDefId(alarm.getString("productdefid"));
			createAlarmInfo.setProductDefVersion(alarm.getString("productdefversion"));
			createAlarmInfo.setProcessDefId(alarm.getString("processdefid"));
			createAlarmInfo.setProcessDefVersion(alarm.getString("processdefversion"));
			createAlarmInfo.setProcessPathId(alarm.getString("processpathid"));
			createAlarmInfo.setProcessSegmentId(alarm.getString("processsegmentid"));
			createAlarmInfo.setProcessSegmentVersion(alarm.getString("processsegmentversion"));
			createAlarmInfo.setLotId(alarm.getString("lotid"));
			 
			// Calls run one entry at a time in list order; if one throws, the later entries are
			// never sent to the service.
			AlarmService.createAlarm(createAlarmInfo, txnInfo);
			}
		}catch(SystemException e) {
			throw e;
		}
		// Null is returned both after creating alarms and when the list is empty.
		return null;
	}
}
