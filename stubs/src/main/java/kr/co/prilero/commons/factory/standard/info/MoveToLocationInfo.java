// Stand-in for the missing MES service library: what moveToLocation needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MoveToLocationInfo
{
    private String destAreaId;
    private String destLocationId;
    private String lotId;
}
