// Stand-in for the missing MES service library: what cancelSetupLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelSetupLotInfo
{
    private String equipmentId;
    private String lotId;
}
