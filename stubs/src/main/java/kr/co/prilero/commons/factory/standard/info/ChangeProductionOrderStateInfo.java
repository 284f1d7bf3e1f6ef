// Stand-in for the missing MES service library: what changeProductionOrderState needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ChangeProductionOrderStateInfo
{
    private String productionOrderId;
    private String toState;
}
