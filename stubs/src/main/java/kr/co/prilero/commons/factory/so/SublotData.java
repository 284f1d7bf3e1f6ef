// Stand-in for the missing MES service library: a sublot record.
package kr.co.prilero.commons.factory.so;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SublotData
{
    private String sublotid;
    private String lotid;
    private double qty;
}
