// Stand-in for the missing MES service library: what createSubLot needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreateSubLotInfo
{
    private String subLotId;
    private String subLotName;
    private String lotId;
    private String description;
    private String enterpriseId;
    private String plantId;
    private String areaId;
    private String grade;
    private String subLotState;
    private double qty;
}
