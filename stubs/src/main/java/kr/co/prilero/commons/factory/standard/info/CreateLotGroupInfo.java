// Stand-in for the missing MES service library: what createLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreateLotGroupInfo
{
    private String lotGroupId;
    private String lotGroupName;
    private String lotGroupType;
    private String parentLotGroupId;
    private String description;
    private String enterpriseId;
    private String plantId;
}
