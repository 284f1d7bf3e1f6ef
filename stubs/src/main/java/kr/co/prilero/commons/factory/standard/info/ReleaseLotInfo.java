// Stand-in for the missing MES service library: what releaseLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReleaseLotInfo
{
    private String lotId;
    private String holdCode;
}
