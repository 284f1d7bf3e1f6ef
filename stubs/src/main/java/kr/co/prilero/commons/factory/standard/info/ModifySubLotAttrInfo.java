// Stand-in for the missing MES service library: what modifyLotAttr for one sublot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ModifySubLotAttrInfo
{
    private String subLotId;
    private String subLotState;
    private String grade;
    private String enterpriseId;
    private String plantId;
    private String areaId;
    private String carrierId;
    private String positionId;
    private double qty;
}
