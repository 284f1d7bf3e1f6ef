// Stand-in for the missing MES service library: an inspection result record of one degree.
package kr.co.prilero.commons.factory.so;

import java.util.Date;
import java.util.List;

import kr.co.prilero.commons.factory.standard.info.InspectionItemResultInfo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InspectionResultData
{
    private String resourcetype;
    private String resourceid;
    private String inspectiondefid;
    private String inspectiondefversion;
    private String degree;
    private String equipmentid;
    private double inspectionqty;
    private double sampleqty;
    private String inspectionresult;
    private Date inspectiondate;
    private String inspectionuser;
    private List<InspectionItemResultInfo> items;
}
