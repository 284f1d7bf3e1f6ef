// Stand-in for the missing MES service library: what trackOutLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TrackOutLotGroupInfo
{
    private String lotGroupId;
    private String equipmentId;
    private String moveFlag;
    private String toAreaId;
    private String toProcessPathId;
    private String lotGroupDeleteFlag;
    private Map<String, String> lotUdf = new LinkedHashMap<String, String>();
}
