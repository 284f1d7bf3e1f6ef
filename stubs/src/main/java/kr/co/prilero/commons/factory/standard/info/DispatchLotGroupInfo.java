// Stand-in for the missing MES service library: what dispatchLotGroup needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DispatchLotGroupInfo
{
    private String lotGroupId;
}
