// Stand-in for the missing MES service library: the key of a lot record.
package kr.co.prilero.commons.factory.so;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LotKey
{
    private String lotid;
}
