// Stand-in for the missing MES service library: what acknowledge needs.
package kr.co.prilero.commons.factory.standard.info;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AcknowledgeInfo
{
    private String alarmId;
}
