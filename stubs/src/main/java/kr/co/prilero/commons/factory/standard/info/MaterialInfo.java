// Stand-in for the missing MES service library: what consumeMaterial for one material needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MaterialInfo
{
    private String materialId;
    private String materialType;
    private double consumedQty;
}
