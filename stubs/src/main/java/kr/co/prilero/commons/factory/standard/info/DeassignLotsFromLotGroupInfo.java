// Stand-in for the missing MES service library: what deassignLotsFromLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeassignLotsFromLotGroupInfo
{
    private String lotGroupId;
    private String[] lotIdList;
}
