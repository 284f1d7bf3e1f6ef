// Stand-in for the missing MES service library: what createDAResult needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreateDAResultInfo
{
    private String resourceType;
    private String resourceId;
    private String daDefId;
    private String daDefVersion;
    private String daItemId;
    private String daPointId;
    private String productDefId;
    private String productDefVersion;
    private String processDefId;
    private String processDefVersion;
    private String processPathId;
    private String processSegmentId;
    private String processSegmentVersion;
    private String description;
    private String enterpriseId;
    private String plantId;
    private String areaId;
    private String equipmentId;
    private double value;
    private double differenceOfTarget;
    private String inSpec;
    private String inControl;
    private String inScreen;
}
