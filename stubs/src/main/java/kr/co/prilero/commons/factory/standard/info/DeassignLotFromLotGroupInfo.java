// Stand-in for the missing MES service library: what deassignLotFromLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeassignLotFromLotGroupInfo
{
    private String lotId;
    private String lotGroupId;
}
