// Stand-in for the missing MES service library: what assignLotToLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AssignLotToLotGroupInfo
{
    private String lotId;
    private String lotGroupId;
}
