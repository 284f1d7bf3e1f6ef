// Stand-in for the missing MES service library: what the sublot service's transferLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TransferLotInfo
{
    private String subLotId;
    private String fromLotId;
    private String toLotId;
    private String toCarrierId;
    private String toPositionId;
}
