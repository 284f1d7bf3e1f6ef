// Stand-in for the missing MES service library: what createWorkOrder needs.
package kr.co.prilero.commons.factory.standard.info;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreateWorkOrderInfo
{
    private String workOrderId;
    private String productionOrderId;
    private String productDefId;
    private String productDefVersion;
    private String workOrderName;
    private String description;
    private String enterpriseId;
    private String plantId;
    private String areaId;
    private double planQty;
    private Date planStartTime;
    private Date planEndTime;
    private final Map<String, String> udf = new LinkedHashMap<String, String>();

    /** One user-defined field, by name. */
    public void setUdf(String name, String value)
    {
        udf.put(name, value);
    }
}
