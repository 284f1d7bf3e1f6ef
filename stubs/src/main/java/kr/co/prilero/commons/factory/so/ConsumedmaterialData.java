// Stand-in for the missing MES service library: a material consumed by a lot, kept on the lot.
package kr.co.prilero.commons.factory.so;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsumedmaterialData
{
    private String materialid;
    private String materialtype;
    private double consumedqty;
}
