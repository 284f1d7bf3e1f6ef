// Stand-in for the missing MES service library: what finishLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FinishLotGroupInfo
{
    private String lotGroupId;
}
