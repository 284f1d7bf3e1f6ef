// Stand-in for the missing MES service library: what createAlarm needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreateAlarmInfo
{
    private String alarmId;
    private String description;
    private String enterpriseId;
    private String plantId;
    private String areaId;
    private String equipmentId;
    private String alarmDefId;
    private String alarmDefVersion;
    private String productDefId;
    private String productDefVersion;
    private String processDefId;
    private String processDefVersion;
    private String processPathId;
    private String processSegmentId;
    private String processSegmentVersion;
    private String lotId;
}
