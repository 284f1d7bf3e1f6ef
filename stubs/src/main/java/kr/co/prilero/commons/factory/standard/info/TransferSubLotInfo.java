// Stand-in for the missing MES service library: sublots or a quantity to move from one lot to another (the callers spell the positions setter "Positoin").
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TransferSubLotInfo
{
    private String lotId;
    private String toLotId;
    private double transferQty;
    private SubLotPositionInfo[] subLotPositoinInfos;
}
