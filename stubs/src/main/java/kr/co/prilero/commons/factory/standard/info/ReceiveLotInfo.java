// Stand-in for the missing MES service library: what receiveLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReceiveLotInfo
{
    private String locationId;
    private String lotId;
}
