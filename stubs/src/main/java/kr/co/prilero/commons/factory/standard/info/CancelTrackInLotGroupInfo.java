// Stand-in for the missing MES service library: what cancelTrackInLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelTrackInLotGroupInfo
{
    private String lotGroupId;
    private String toEquipmentId;
    private String toRecipeDefId;
    private String toRecipeDefVersion;
    private String toProcessState;
}
