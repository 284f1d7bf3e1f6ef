// Stand-in for the missing MES service library: what cancelFinishLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelFinishLotInfo
{
    private String lotId;
    private String toLotState;
}
