// Stand-in for the missing MES service library: what changeWorkOrderQty needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ChangeWorkOrderPlanQtyInfo
{
    private String workOrderId;
    private double planQty;
}
