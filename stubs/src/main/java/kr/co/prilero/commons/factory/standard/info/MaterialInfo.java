// Stand-in for the missing MES service library: what consumeMaterial and cancelConsumeMaterial, one material needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MaterialInfo
{
    private double consumedQty;
    private String materialId;
    private String materialType;
}
