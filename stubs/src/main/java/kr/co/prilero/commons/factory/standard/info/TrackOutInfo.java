// Stand-in for the missing MES service library: what trackOut needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TrackOutInfo
{
    private String lotId;
    private String equipmentId;
    private String toCarrierId;
}
