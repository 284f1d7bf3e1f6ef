// Stand-in for the missing MES service library: what assignLotsToLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AssignLotsToLotGroupInfo
{
    private String lotGroupId;
    private String[] lotIdList;
}
