// Stand-in for the missing MES service library: what createLot needs.
package kr.co.prilero.commons.factory.standard.info;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreateLotInfo
{
    private String lotId;
    private String lotName;
    private String lotType;
    private String description;
    private String enterpriseId;
    private String plantId;
    private String areaId;
    private String hasSubLot;
    private String productDefId;
    private String productDefVersion;
    private String productionOrderId;
    private String workOrderId;
    private String rawMaterialId;
    private double qty;
    private double priority;
    private Date dueDate;
}
