// Stand-in for the missing MES service library: what deleteInspectionFile needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeleteInspectionFileInfo
{
    private String resourceType;
    private String resourceId;
    private String fileId;
}
