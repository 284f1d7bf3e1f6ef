// Stand-in for the missing MES service library: what setDefectLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DefectLotInfo
{
    private String lotId;
    private double defectQty;
    private SubLotDefectInfo[] subLotDefectInfos;
}
