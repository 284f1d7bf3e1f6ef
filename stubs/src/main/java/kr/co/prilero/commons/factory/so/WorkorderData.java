// Stand-in for the missing MES service library: a work order record.
package kr.co.prilero.commons.factory.so;

import java.util.Date;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WorkorderData
{
    private String workorderid;
    private String productionorderid;
    private String productdefid;
    private String productdefversion;
    private String workordername;
    private String description;
    private String enterpriseid;
    private String plantid;
    private String areaid;
    private double planqty;
    private double startqty;
    private double scrapqty;
    private double completeqty;
    private Date planstarttime;
    private Date planendtime;
    private String state;
    private Map<String, String> udf;
}
