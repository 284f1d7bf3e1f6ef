// Stand-in for the missing MES service library: what skipLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SkipLotInfo
{
    private String lotId;
}
