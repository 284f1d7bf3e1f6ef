// Stand-in for the missing MES service library: what a new sublot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SubLotInfo
{
    private String subLotId;
    private String subLotName;
    private String description;
    private String positionId;
    private double qty;
}
