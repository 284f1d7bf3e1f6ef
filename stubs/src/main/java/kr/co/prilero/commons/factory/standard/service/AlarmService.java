// Stand-in for the missing MES service library: alarms, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.AlarmData;
import kr.co.prilero.commons.factory.standard.info.AcknowledgeInfo;
import kr.co.prilero.commons.factory.standard.info.CreateAlarmInfo;
import kr.co.prilero.core.exception.SystemException;

public class AlarmService
{
    static final Map<String, AlarmData> ALARMS = new ConcurrentHashMap<String, AlarmData>();

    /** A new alarm, not acknowledged; a duplicate id is refused. */
    public static AlarmData createAlarm(CreateAlarmInfo info, TxnInfo txn) throws SystemException
    {
        if(info.getAlarmId() == null || ALARMS.containsKey(info.getAlarmId()))
        {
            throw new SystemException("Alarm {0} exists", info.getAlarmId());
        }
        AlarmData a = new AlarmData();
        a.setAlarmid(info.getAlarmId());
        a.setDescription(info.getDescription());
        a.setEnterpriseid(info.getEnterpriseId());
        a.setPlantid(info.getPlantId());
        a.setAreaid(info.getAreaId());
        a.setEquipmentid(info.getEquipmentId());
        a.setAlarmdefid(info.getAlarmDefId());
        a.setAlarmdefversion(info.getAlarmDefVersion());
        a.setProductdefid(info.getProductDefId());
        a.setProductdefversion(info.getProductDefVersion());
        a.setProcessdefid(info.getProcessDefId());
        a.setProcessdefversion(info.getProcessDefVersion());
        a.setProcesspathid(info.getProcessPathId());
        a.setProcesssegmentid(info.getProcessSegmentId());
        a.setProcesssegmentversion(info.getProcessSegmentVersion());
        a.setLotid(info.getLotId());
        a.setCreateuser(txn.getTxnUser());
        a.setCreatetime(txn.getTxnTime());
        a.setAcknowledgeflag("N");
        ALARMS.put(a.getAlarmid(), a);
        return Records.log(AlarmService.class, "createAlarm", txn, a);
    }

    /** The alarm is acknowledged by the transaction's user; it must exist. */
    public static AlarmData acknowledge(AcknowledgeInfo info, TxnInfo txn) throws SystemException
    {
        AlarmData a = Records.get(ALARMS, "Alarm", info.getAlarmId());
        a.setAcknowledgeflag("Y");
        a.setAcknowledgeuser(txn.getTxnUser());
        a.setAcknowledgetime(txn.getTxnTime());
        return Records.log(AlarmService.class, "acknowledge", txn, a);
    }
}
