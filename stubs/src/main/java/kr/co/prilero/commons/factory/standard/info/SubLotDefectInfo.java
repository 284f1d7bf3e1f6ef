// Stand-in for the missing MES service library: a defect of one sublot.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SubLotDefectInfo
{
    private String subLotId;
    private String lotId;
    private double qty;
    private String grade;
    private String lastTxnReasonCode;
    private String lastTxnReasonCodeClass;
}
