// Stand-in for the missing MES service library: what trackInLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TrackInLotGroupInfo
{
    private String lotGroupId;
    private String equipmentId;
    private String recipeDefId;
    private String recipeDefVersion;
}
