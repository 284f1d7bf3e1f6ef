// Stand-in for the missing MES service library: what cancelScrapLot for one sublot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelScrapSubLotInfo
{
    private String subLotId;
    private String lastTxnReasonCode;
    private String lastTxnReasonCodeClass;
}
