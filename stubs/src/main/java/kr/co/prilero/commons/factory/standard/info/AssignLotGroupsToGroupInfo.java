// Stand-in for the missing MES service library: what assignLotGroupsToGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AssignLotGroupsToGroupInfo
{
    private String parentLotGroupId;
    private String[] assignLotGroupIdList;
}
