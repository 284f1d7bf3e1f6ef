// Stand-in for the missing MES service library: what cancelDefectLot for one sublot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelSubLotDefectInfo
{
    private String subLotId;
    private String lastTxnReasonCode;
    private String lastTxnReasonCodeClass;
}
