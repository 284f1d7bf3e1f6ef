// Stand-in for the missing MES service library: what reworkLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReworkLotInfo
{
    private String lotId;
    private String reworkProcessDefId;
    private String reworkProcessDefVersion;
    private String reworkProcessPathId;
}
