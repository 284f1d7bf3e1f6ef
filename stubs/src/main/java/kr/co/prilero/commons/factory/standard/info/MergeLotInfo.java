// Stand-in for the missing MES service library: what mergeLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MergeLotInfo
{
    private String lotId;
    private String childLotId;
    private SubLotPositionInfo[] subLotPositionInfos;
}
