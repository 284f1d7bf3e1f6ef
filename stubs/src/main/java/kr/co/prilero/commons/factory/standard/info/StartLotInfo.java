// Stand-in for the missing MES service library: what startLot needs.
package kr.co.prilero.commons.factory.standard.info;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StartLotInfo
{
    private String lotId;
    private String carrierId;
    private String lotGroupId;
    private String processDefId;
    private String processDefVersion;
    private String startProcessPathId;
    private double qty;
    private double priority;
    private Date dueDate;
    private SubLotInfo[] subLotInfos;
}
