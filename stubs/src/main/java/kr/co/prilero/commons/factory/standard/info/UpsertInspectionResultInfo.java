// Stand-in for the missing MES service library: what upsertInspectionResult needs.
package kr.co.prilero.commons.factory.standard.info;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpsertInspectionResultInfo
{
    private String resourceType;
    private String resourceId;
    private String inspectionDefId;
    private String inspectionDefVersion;
    private String degree;
    private String equipmentId;
    private double inspectionQty;
    private double sampleQty;
    private String inspectionResult;
    private Date inspectionDate;
    private String inspectionUser;
    private List<InspectionItemResultInfo> inspectionItemResultInfos;
}
