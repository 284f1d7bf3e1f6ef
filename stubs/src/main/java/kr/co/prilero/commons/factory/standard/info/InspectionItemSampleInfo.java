// Stand-in for the missing MES service library: one sample of an inspection item.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InspectionItemSampleInfo
{
    private String sampleId;
    private String inSpec;
    private double measureValue;
}
