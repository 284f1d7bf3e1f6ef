// Stand-in for the missing MES service library: a sublot to move to another lot, carrier and position.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SplitSubLotInfo
{
    private String subLotId;
    private String toLotId;
    private String toCarrierId;
    private String toPositionId;
}
