// Stand-in for the missing MES service library: a path of a process definition.
package kr.co.prilero.commons.factory.so;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProcesspathData
{
    private String processdefid;
    private String processdefversion;
    private String processpathid;
    private String pathtype;
    private String processsegmentid;
    private String mainpathid;
}
