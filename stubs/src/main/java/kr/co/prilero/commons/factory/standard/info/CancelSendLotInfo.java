// Stand-in for the missing MES service library: what cancelSendLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelSendLotInfo
{
    private String lotId;
    private String toLocationId;
    private String toLotState;
    private String areaId;
    private String plantId;
}
