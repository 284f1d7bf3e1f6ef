// Stand-in for the missing MES service library: what modifyLotAttr needs.
package kr.co.prilero.commons.factory.standard.info;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ModifyLotAttrInfo
{
    private String lotId;
    private String lotType;
    private String lotState;
    private String procesState;
    private String isHold;
    private String isRework;
    private String hasSubLot;
    private String enterpriseId;
    private String plantId;
    private String areaId;
    private String locationId;
    private String equipmentId;
    private String lotGroupId;
    private String processPathStack;
    private String processSegmentId;
    private String processSegmentVersion;
    private String subProcessDefId;
    private String subProcessDefVersion;
    private String recipeDefId;
    private String recipeDefVersion;
    private String rawMaterialId;
    private double qty;
    private double priority;
    private Date dueDate;
    private ModifySubLotAttrInfo[] modifySubLotAttrInfo;
}
