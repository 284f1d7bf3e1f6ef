// Stand-in for the missing MES service library: what changeProductionOrderProductDefinition needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProductionOrderProductDefinitionInfo
{
    private String productionOrderId;
    private String productDefId;
    private String productDefVersion;
}
