// Stand-in for the missing MES service library: what cancelShipLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelShipLotGroupInfo
{
    private String lotGroupId;
    private String toLotState;
    private String plantId;
    private String areaId;
}
