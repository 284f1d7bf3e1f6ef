// Stand-in for the missing MES service library: what bonusLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BonusLotInfo
{
    private String lotId;
    private double bonusQty;
    private SubLotInfo[] subLotInfos;
}
