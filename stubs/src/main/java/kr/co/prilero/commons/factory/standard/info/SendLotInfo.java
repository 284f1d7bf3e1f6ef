// Stand-in for the missing MES service library: what sendLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SendLotInfo
{
    private String lotId;
    private String toAreaId;
    private String toLocationId;
    private String toPlantId;
}
