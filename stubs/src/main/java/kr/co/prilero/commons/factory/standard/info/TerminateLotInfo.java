// Stand-in for the missing MES service library: what terminateLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TerminateLotInfo
{
    private String lotId;
}
