// Stand-in for the missing MES service library: what scrapLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScrapLotInfo
{
    private String lotId;
    private double scrapQty;
    private ScrapSubLotInfo[] scrapSubLotInfos;
}
