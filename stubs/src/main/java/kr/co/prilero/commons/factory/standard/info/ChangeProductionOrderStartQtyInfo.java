// Stand-in for the missing MES service library: what changeProductionOrderQty needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ChangeProductionOrderStartQtyInfo
{
    private String productionOrderId;
    private double startQty;
}
