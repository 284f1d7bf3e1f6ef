// Stand-in for the missing MES service library: a sublot record.
package kr.co.prilero.commons.factory.so;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SublotData
{
    private String sublotid;
    private String sublotname;
    private String lotid;
    private String sublotstate;
    private double qty;
    private String grade;
    private String carrierid;
    private String positionid;
    private String description;
    private String enterpriseid;
    private String plantid;
    private String areaid;
    private String lasttxnreasoncode;
    private String lasttxnreasoncodeclass;
}
