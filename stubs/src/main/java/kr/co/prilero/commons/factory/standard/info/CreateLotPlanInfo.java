// Stand-in for the missing MES service library: what createLotPlan needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreateLotPlanInfo
{
    private String lotId;
    private String processPathId;
    private String iterateFlag;
    private String type;
}
