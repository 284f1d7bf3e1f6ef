// Stand-in for the missing MES service library: what changeWorkOrderState needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ChangeWorkOrderStateInfo
{
    private String workOrderId;
    private String toState;
}
