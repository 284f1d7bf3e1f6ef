// Stand-in for the missing MES service library: what cancelShipLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelShipLotInfo
{
    private String lotId;
    private String toLotState;
    private String plantId;
    private String areaId;
}
