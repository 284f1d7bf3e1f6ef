// Stand-in for the missing MES service library: what trackIn needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TrackInInfo
{
    private String lotId;
    private String equipmentId;
    private String recipeDefId;
    private String recipeDefVersion;
}
