// Stand-in for the missing MES service library: what repositionSegment needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RepositionSegmentInfo
{
    private String lotId;
    private String destProcessPathId;
    private String areaId;
    private String locationId;
}
