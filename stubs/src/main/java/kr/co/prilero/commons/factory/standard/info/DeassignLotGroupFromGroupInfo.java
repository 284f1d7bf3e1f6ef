// Stand-in for the missing MES service library: what deassignLotGroupFromGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeassignLotGroupFromGroupInfo
{
    private String deassignLotGroupId;
    private String parentLotGroupId;
}
