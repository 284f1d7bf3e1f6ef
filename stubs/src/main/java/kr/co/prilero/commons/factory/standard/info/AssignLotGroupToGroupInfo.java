// Stand-in for the missing MES service library: what assignLotGroupToGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AssignLotGroupToGroupInfo
{
    private String assignlotGroupId;
    private String parentLotGroupId;
}
