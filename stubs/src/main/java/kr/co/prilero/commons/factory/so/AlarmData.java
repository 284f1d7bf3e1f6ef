// Stand-in for the missing MES service library: an alarm record.
package kr.co.prilero.commons.factory.so;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AlarmData
{
    private String alarmid;
    private String description;
    private String enterpriseid;
    private String plantid;
    private String areaid;
    private String equipmentid;
    private String alarmdefid;
    private String alarmdefversion;
    private String productdefid;
    private String productdefversion;
    private String processdefid;
    private String processdefversion;
    private String processpathid;
    private String processsegmentid;
    private String processsegmentversion;
    private String lotid;
    private String createuser;
    private Date createtime;
    private String acknowledgeflag;
    private String acknowledgeuser;
    private Date acknowledgetime;
}
