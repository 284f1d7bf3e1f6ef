// Stand-in for the missing MES service library: a q-time running on a lot, kept on the lot.
package kr.co.prilero.commons.factory.so;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QtimeData
{
    private String qtimedefid;
    private String qtimedefname;
    private String description;
    private String qtimetype;
    private double qtimelimit;
    private String processpathid;
    private String processsegmentid;
    private String toprocesspathid;
    private String toprocesssegmentid;
    private Date starttime;
}
