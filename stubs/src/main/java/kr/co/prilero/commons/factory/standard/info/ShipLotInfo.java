// Stand-in for the missing MES service library: what shipLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ShipLotInfo
{
    private String destAreaId;
    private String destLocationId;
    private String destPlantId;
    private String lotId;
}
