// Stand-in for the missing MES service library: a plan for a lot at a step of its path, kept on the lot.
package kr.co.prilero.commons.factory.so;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LotplanData
{
    private String processpathid;
    private String iterateflag;
    private String type;
    private int executedcount;
}
