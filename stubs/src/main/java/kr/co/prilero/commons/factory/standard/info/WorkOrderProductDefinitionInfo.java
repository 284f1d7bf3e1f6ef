// Stand-in for the missing MES service library: what changeWorkOrderProductDefinition needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WorkOrderProductDefinitionInfo
{
    private String workOrderId;
    private String productDefId;
    private String productDefVersion;
}
