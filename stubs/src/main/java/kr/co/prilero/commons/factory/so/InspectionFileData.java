// Stand-in for the missing MES service library: an inspection file record.
package kr.co.prilero.commons.factory.so;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InspectionFileData
{
    private String resourcetype;
    private String resourceid;
    private String fileid;
    private byte[] filedata;
    private String filename;
    private String fileext;
}
