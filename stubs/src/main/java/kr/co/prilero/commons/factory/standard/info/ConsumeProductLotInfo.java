// Stand-in for the missing MES service library: what consumeProductLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsumeProductLotInfo
{
    private String lotId;
    private double consumedQty;
}
