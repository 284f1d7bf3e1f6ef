// Stand-in for the missing MES service library: what cancelTerminateLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelTerminateLotInfo
{
    private String lotId;
    private String toLotState;
}
