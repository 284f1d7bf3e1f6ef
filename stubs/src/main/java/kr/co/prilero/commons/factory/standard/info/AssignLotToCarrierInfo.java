// Stand-in for the missing MES service library: what assignLotToCarrier needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AssignLotToCarrierInfo
{
    private String lotId;
    private String carrierId;
}
