// Stand-in for the missing MES service library: what createQtime needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreateQtimeInfo
{
    private String lotId;
    private String qtimeDefId;
    private String qtimeDefName;
    private String description;
    private String enterpriseId;
    private String plantId;
    private String productDefId;
    private String productDefVersion;
    private String processDefId;
    private String processDefVersion;
    private String processPathId;
    private String userSequence;
    private String processSegmentId;
    private String processSegmentVersion;
    private String toProcessDefId;
    private String toProcessDefVersion;
    private String toProcessPathId;
    private String toProcessSegmentId;
    private String toProcessSegmentVersion;
    private String qtimeType;
    private double qtimeLimit;
}
