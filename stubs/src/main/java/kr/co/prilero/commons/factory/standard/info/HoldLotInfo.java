// Stand-in for the missing MES service library: what holdLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HoldLotInfo
{
    private String lotId;
}
