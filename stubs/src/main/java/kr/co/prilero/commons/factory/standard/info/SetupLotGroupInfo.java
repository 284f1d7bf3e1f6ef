// Stand-in for the missing MES service library: what setupLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SetupLotGroupInfo
{
    private String lotGroupId;
    private String equipmentId;
    private String recipeDefId;
    private String recipeDefVersion;
}
