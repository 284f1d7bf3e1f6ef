// Stand-in for the missing MES service library: what splitLot and createChildLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SplitLotInfo
{
    private String lotId;
    private String childLotId;
    private String childLotName;
    private String childLotDescription;
    private String childCarrierId;
    private double childqty;
    private double splitqty;
    private SubLotPositionInfo[] subLotPositionInfos;
}
