// Stand-in for the missing MES service library: what setDefectLot for one sublot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SubLotDefectInfo
{
    private String subLotId;
    private String lastTxnReasonCode;
    private String lastTxnReasonCodeClass;
}
