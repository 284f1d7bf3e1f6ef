// Stand-in for the missing MES service library: what consumeMaterial needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsumeMaterialInfo
{
    private String lotId;
    private MaterialInfo[] materialInfos;
}
