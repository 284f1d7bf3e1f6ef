// Stand-in for the missing MES service library: what scrapping one sublot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScrapSubLotInfo
{
    private String subLotId;
    private String lotId;
    private String subLotState;
    private String lastTxnReasonCode;
    private String lastTxnReasonCodeClass;
    private String lastTxnComment;
}
