// Stand-in for the missing MES service library: what reassignProductDefinition needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReassignProductDefinitionInfo
{
    private String lotId;
    private String newProductDefId;
    private String newProductDefVersion;
    private String newProcessDefId;
    private String newProcessDefVersion;
    private String newProcessPathId;
}
