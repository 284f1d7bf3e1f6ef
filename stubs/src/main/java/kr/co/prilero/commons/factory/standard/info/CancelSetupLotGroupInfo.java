// Stand-in for the missing MES service library: what cancelSetupLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelSetupLotGroupInfo
{
    private String lotGroupId;
    private String equipmentId;
    private Map<String, String> lotUdf = new LinkedHashMap<String, String>();
}
