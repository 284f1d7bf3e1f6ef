// Stand-in for the missing MES service library: the attributes of one sublot to overwrite.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ModifySubLotAttrInfo
{
    private String subLotId;
    private String areaId;
    private String enterpriseId;
    private String plantId;
    private String grade;
    private String subLotState;
    private String carrierId;
    private String positionId;
    private double qty;
}
