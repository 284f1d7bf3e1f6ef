// Stand-in for the missing MES service library: what reassignProcessDefinition needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReassignProcessDefinitionInfo
{
    private String lotId;
    private String newProcessDefId;
    private String newProcessDefVersion;
    private String newProcessPathId;
}
