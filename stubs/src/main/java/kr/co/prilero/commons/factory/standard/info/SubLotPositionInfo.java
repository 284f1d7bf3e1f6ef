// Stand-in for the missing MES service library: a sublot and the position it goes to.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SubLotPositionInfo
{
    private String lotId;
    private String subLotId;
    private String positionId;
}
