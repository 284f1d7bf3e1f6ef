// Stand-in for the missing MES service library: a lot record.
package kr.co.prilero.commons.factory.so;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LotData
{
    private String lotid;
    private String lotname;
    private String lottype;
    private String lotstate;
    private String processstate;
    private String holdstate = "N";
    private double qty;
    private double defectqty;
    private double scrappedqty;
    private String parentlotid;
    private String productdefid;
    private String productdefversion;
    private String processdefid;
    private String processdefversion;
    private String processpathid;
    private String processsegmentid;
    private String processpathstack;
    private String carrierid;
    private String equipmentid;
    private String lotgroupid;
    private String enterpriseid;
    private String plantid;
    private String areaid;
    private String description;
    private String workorderid;
    private String productionorderid;
    private double priority;
    private Date duedate;
    private String locationid;
    private String recipedefid;
    private String recipedefversion;
    private Date trackintime;
    private String lastcomment;
    private String alternateflag = "N";
    private String reworkflag = "N";
    private int reworkcount;
    private List<LotplanData> lotplans = new ArrayList<LotplanData>();
    private List<QtimeData> qtimes = new ArrayList<QtimeData>();
    private List<ConsumedmaterialData> consumedmaterials = new ArrayList<ConsumedmaterialData>();
    private String hassublot;
    private String rawmaterialid;
    private String isrework;
    private String processsegmentversion;
    private String subprocessdefid;
    private String subprocessdefversion;
    private Map<String, String> lotudf = new LinkedHashMap<String, String>();

    public LotKey key()
    {
        LotKey key = new LotKey();
        key.setLotid(lotid);
        return key;
    }
}
