// Stand-in for the missing MES service library: what cancelTrackIn needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelTrackInInfo
{
    private String toEquipmentId;
    private String lotId;
    private String toRecipeDefId;
    private String toRecipeDefVersion;
    private String toProcessState;
}
