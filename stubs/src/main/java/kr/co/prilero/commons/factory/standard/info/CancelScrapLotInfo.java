// Stand-in for the missing MES service library: what cancelScrapLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelScrapLotInfo
{
    private String lotId;
    private double unScrapQty;
    private CancelScrapSubLotInfo[] cancelScrapSubLotInfos;
}
