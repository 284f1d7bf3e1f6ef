// Stand-in for the missing MES service library: a DA (data acquisition) result record.
package kr.co.prilero.commons.factory.so;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DAResultData
{
    private String resourcetype;
    private String resourceid;
    private String dadefid;
    private String dadefversion;
    private String daitemid;
    private String dapointid;
    private String productdefid;
    private String productdefversion;
    private String processdefid;
    private String processdefversion;
    private String processpathid;
    private String processsegmentid;
    private String processsegmentversion;
    private String description;
    private String enterpriseid;
    private String plantid;
    private String areaid;
    private String equipmentid;
    private double value;
    private double differenceoftarget;
    private String inspec;
    private String incontrol;
    private String inscreen;
    private String createuser;
    private Date createtime;
}
