// Stand-in for the missing MES service library: what a sublot and its position needs.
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
