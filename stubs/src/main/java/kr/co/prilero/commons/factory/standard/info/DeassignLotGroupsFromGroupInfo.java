// Stand-in for the missing MES service library: what deassignLotGroupsFromGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeassignLotGroupsFromGroupInfo
{
    private String parentLotGroupId;
    private String[] deassignLotGroupIdList;
}
