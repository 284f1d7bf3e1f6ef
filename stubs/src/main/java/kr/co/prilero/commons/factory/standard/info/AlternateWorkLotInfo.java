// Stand-in for the missing MES service library: what alternateWorkLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AlternateWorkLotInfo
{
    private String lotId;
    private String toProcessPathId;
    private String toAreaId;
}
