// Stand-in for the missing MES service library: a lot group record.
package kr.co.prilero.commons.factory.so;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LotgroupData
{
    private String lotgroupid;
    private String lotgroupname;
    private String lotgrouptype;
    private String parentlotgroupid;
    private String description;
    private String enterpriseid;
    private String plantid;
    private String areaid;
    private String locationid;
    private String processpathid;
    private String lotgroupstate;
    private String processstate;
    private String equipmentid;
    private String recipedefid;
    private String recipedefversion;
    private double assignedlotqty;
}
