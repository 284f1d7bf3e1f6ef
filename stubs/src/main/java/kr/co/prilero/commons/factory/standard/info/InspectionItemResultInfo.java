// Stand-in for the missing MES service library: one inspection item of an inspection result.
package kr.co.prilero.commons.factory.standard.info;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InspectionItemResultInfo
{
    private String inspectionItemId;
    private String inspectionItemVersion;
    private List<InspectionItemSampleInfo> inspectionItemSampleInfos;
}
