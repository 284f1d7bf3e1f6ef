// Stand-in for the missing MES service library: what cancelDefectLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelDefectLotInfo
{
    private String lotId;
    private double cancelDefectQty;
    private CancelSubLotDefectInfo[] cancelSubLotDefectInfos;
}
