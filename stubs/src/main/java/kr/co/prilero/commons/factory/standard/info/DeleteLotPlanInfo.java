// Stand-in for the missing MES service library: what deleteLotPlan needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeleteLotPlanInfo
{
    private String lotId;
    private String productDefId;
    private String productDefVersion;
    private String processDefId;
    private String processDefVersion;
    private String processPathId;
    private String userSequence;
    private String processSegmentId;
    private String processSegmentVersion;
}
