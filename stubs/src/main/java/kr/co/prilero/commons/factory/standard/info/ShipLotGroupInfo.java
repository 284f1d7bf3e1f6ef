// Stand-in for the missing MES service library: what shipLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ShipLotGroupInfo
{
    private String lotGroupId;
    private String destPlantId;
    private String destAreaId;
    private String destLocationId;
}
