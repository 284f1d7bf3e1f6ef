// Stand-in for the missing MES service library: what modifyInspectionFile needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ModifyInspectionFileInfo
{
    private String resourceType;
    private String resourceId;
    private String fileId;
    private byte[] fileData;
    private String fileName;
    private String fileExt;
}
