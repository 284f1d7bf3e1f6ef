// Stand-in for the missing MES service library: what cancelConsumeMaterial needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelConsumeMaterialInfo
{
    private String lotId;
    private MaterialInfo[] materialInfos;
}
