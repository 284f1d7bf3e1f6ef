// Stand-in for the missing MES service library: what createProductionOrder needs.
package kr.co.prilero.commons.factory.standard.info;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreateProductionOrderInfo
{
    private String productionOrderId;
    private String productDefId;
    private String productDefVersion;
    private String productionOrderName;
    private String description;
    private String enterpriseId;
    private String plantId;
    private String areaId;
    private double planQty;
    private Date planStartTime;
    private Date planEndTime;
}
