// Stand-in for the missing MES service library: what startLot needs.
package kr.co.prilero.commons.factory.standard.info;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StartLotInfo
{
    private String carrierId;
    private Date dueDate;
    private String lotGroupId;
    private String lotId;
    private double priority;
    private String processDefId;
    private String processDefVersion;
    private double qty;
    private String startProcessPathId;
    private SubLotInfo[] subLotInfos;
}
