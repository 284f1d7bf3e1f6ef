// Stand-in for the missing MES service library: what saveInspectionFile needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaveInspectionFileInfo
{
    private String resourceType;
    private String resourceId;
    private String fileId;
    private byte[] fileData;
}
