/*
 * Tests the lot and lot group components end to end. Each case builds its fixtures through the
 * same pipeline it tests, dispatching JSON messages via ComponentPipelines and reading state back
 * through LotService, SubLotService and LotGroupService. Components are registered once before all
 * cases, and every case uses its own lot and group IDs, so no case reads another's records. newLot
 * and newGroup drive CreateLot, CreateLotGroup and AssignLotToLotGroup to make fixtures. trackIn
 * returns the group that TrackInLotGroup gives back, which the group counter cases use to read the
 * assigned-lot quantity.
 */
package kr.co.prilero.rule.factory.lot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.so.LotgroupData;
import kr.co.prilero.commons.factory.so.SublotData;
import kr.co.prilero.commons.factory.standard.info.CreateSubLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.commons.factory.standard.service.SubLotService;
import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.rule.factory.lot.util.ServiceContext;
import kr.co.prilero.rule.munit.MTMessage;
import kr.co.prilero.rule.munit.MTSession;
import kr.co.prilero.tool.so.support.ISQLDataList;

class LotTest
{
    /**
     * Registration happens once for the whole class here, unlike the other module tests, whose
     * send registers on every call.
     */
    @BeforeAll
    static void start()
    {
        ServiceContext.start();
    }

    /** Runs the component on a body written with ' for ". */
    static Object send(String component, String body) throws Throwable
    {
        // The component name is used both as the head component and as the txnid, so each
        // message's transaction id names the component that ran.
        String json = "{'head':{'component':'" + component + "'},'transaction':{'txnid':'" + component + "'},'body':" + body + "}";
        // invoke's return value is whatever the component gives back. Callers cast it to
        // ISQLDataList or List, or check it for null, depending on the component.
        return ComponentPipelines.Instance.invoke("test", "munit", new MTMessage(new MTSession(new Parameter()), json.replace('\'', '"')));
    }

    static Object lots(String component, String entries) throws Throwable
    {
        // entries is a comma-separated run of JSON objects without the brackets, which this method
        // adds around them.
        return send(component, "{'lotlist':[" + entries + "]}");
    }

    static Object groups(String component, String entries) throws Throwable
    {
        return send(component, "{'lotgrouplist':[" + entries + "]}");
    }

    static LotData lot(String lotId) throws Throwable
    {
        return LotService.getLot(lotId);
    }

    static void newLot(String lotId, double qty) throws Throwable
    {
        lots("CreateLot", "{'lotid':'" + lotId + "','qty':" + qty + "}");
    }

    /** A new group, with a parent when one is named, and, when lotId is given, a new lot of qty 10 in it. */
    static void newGroup(String groupId, String parentId, String lotId) throws Throwable
    {
        // When parentId is null, the parent key is left out entirely rather than sent as a JSON
        // null.
        groups("CreateLotGroup", "{'lotgroupid':'" + groupId + "'" + (parentId == null ? "" : ",'parentlotgroupid':'" + parentId + "'") + "}");
        if(lotId != null)
        {
            // The lot gets qty 10 and exists before AssignLotToLotGroup links it to the new group.
            newLot(lotId, 10);
            lots("AssignLotToLotGroup", "{'lotid':'" + lotId + "','lotgroupid':'" + groupId + "'}");
        }
    }

    @Test
    void createLot() throws Throwable
    {
        Object list = lots("CreateLot", "{'lotid':'CR1','lotname':'n','productdefid':'P','qty':5,'priority':'2','duedate':'2030-01-02','rawmaterialid':'RM'}");
        LotData lot = lot("CR1");
        // CreateLot returns the created lots as an ISQLDataList, which must equal the one lot read
        // back by ID.
        assertEquals(List.of(lot), ((ISQLDataList<?>) list).toList());
        // Numbers come back as doubles: qty 5 reads 5.0 and priority '2' reads 2.0. A new lot's
        // state is Created.
        assertEquals("n P 5.0 2.0 RM Created", lot.getLotname() + " " + lot.getProductdefid() + " " + lot.getQty() + " " + lot.getPriority() + " " + lot.getRawmaterialid() + " " + lot.getLotstate());
    }

    @Test
    void createChildLot() throws Throwable
    {
        lots("CreateLot", "{'lotid':'CC1','productdefid':'P','qty':5}");
        Object list = lots("CreateChildLot", "{'lotid':'CC1','childlotid':'CC2'}");
        assertEquals(List.of(lot("CC2")), ((ISQLDataList<?>) list).toList());
        // The child takes parentlotid CC1 and the parent's productdefid. It starts at qty 0.0,
        // while the parent keeps 5.0.
        assertEquals("CC1 P 0.0 5.0", lot("CC2").getParentlotid() + " " + lot("CC2").getProductdefid() + " " + lot("CC2").getQty() + " " + lot("CC1").getQty());
    }

    @Test
    void getLot() throws Throwable
    {
        newLot("GL1", 1);
        newLot("GL2", 2);
        // GetLot returns lots in request order, GL2 before GL1, not in the order they were
        // created.
        assertEquals(List.of(lot("GL2"), lot("GL1")), ((ISQLDataList<?>) lots("GetLot", "{'lotid':'GL2'},{'lotid':'GL1'}")).toList());
    }

    @Test
    void holdLot() throws Throwable
    {
        newLot("HL1", 1);
        lots("HoldLot", "{'lotid':'HL1'}");
        assertEquals("Y", lot("HL1").getHoldstate());
    }

    @Test
    void releaseLot() throws Throwable
    {
        newLot("RL1", 1);
        lots("HoldLot", "{'lotid':'RL1'}");
        // ReleaseLot is sent a holdcode even though HoldLot was sent none. The lot's holdstate
        // goes from Y back to N.
        lots("ReleaseLot", "{'lotid':'RL1','holdcode':'H'}");
        assertEquals("N", lot("RL1").getHoldstate());
    }

    @Test
    void splitLot() throws Throwable
    {
        newLot("SP1", 10);
        lots("SplitLot", "{'lotid':'SP1','childlotid':'SP2','childcarrierid':'C','childqty':4,'splitqty':4}");
        // Worked example: splitting 4 from 10 leaves 6.0 on SP1, and SP2 gets 4.0, carrier C and
        // parent SP1.
        assertEquals("6.0 4.0 C SP1", lot("SP1").getQty() + " " + lot("SP2").getQty() + " " + lot("SP2").getCarrierid() + " " + lot("SP2").getParentlotid());
    }

    @Test
    void mergeLot() throws Throwable
    {
        newLot("MG1", 10);
        newLot("MG2", 3);
        lots("MergeLot", "{'lotid':'MG1','childlotid':'MG2'}");
        // Merging MG2 (3) into MG1 (10) gives MG1 13.0, and MG2 drops to 0.0 with state Merged.
        assertEquals("13.0 0.0 Merged", lot("MG1").getQty() + " " + lot("MG2").getQty() + " " + lot("MG2").getLotstate());
    }

    @Test
    void scrapLot() throws Throwable
    {
        newLot("SC1", 10);
        lots("ScrapLot", "{'lotid':'SC1','scrapqty':3}");
        // Scrapping 3 of 10 leaves qty 7.0 and scrappedqty 3.0.
        assertEquals("7.0 3.0", lot("SC1").getQty() + " " + lot("SC1").getScrappedqty());
    }

    @Test
    void cancelScrapLot() throws Throwable
    {
        newLot("CS1", 10);
        lots("ScrapLot", "{'lotid':'CS1','scrapqty':3}");
        lots("CancelScrapLot", "{'lotid':'CS1','unscrapqty':2}");
        // Unscrapping 2 of the 3 scrapped units returns them to the lot: qty 7 + 2 = 9.0, scrapped
        // 3 - 2 = 1.0.
        assertEquals("9.0 1.0", lot("CS1").getQty() + " " + lot("CS1").getScrappedqty());
    }

    @Test
    void defectLot() throws Throwable
    {
        newLot("DF1", 10);
        lots("DefectLot", "{'lotid':'DF1','defectqty':3}");
        assertEquals(3, lot("DF1").getDefectqty());
    }

    @Test
    void cancelDefectLot() throws Throwable
    {
        newLot("CD1", 10);
        lots("DefectLot", "{'lotid':'CD1','defectqty':3}");
        lots("CancelDefectLot", "{'lotid':'CD1','canceldefectqty':1}");
        // 3 defects less 1 cancelled leaves a defect quantity of 2.
        assertEquals(2, lot("CD1").getDefectqty());
    }

    @Test
    void bonusLot() throws Throwable
    {
        newLot("BN1", 10);
        // BonusLot adds bonusqty 2 to 10 for 12.0 and creates sublot BN1-1. ModifyLotAttr then
        // sets that sublot's grade through its own sublotlist.
        lots("BonusLot", "{'lotid':'BN1','bonusqty':2,'sublotlist':[{'sublotid':'BN1-1','qty':1}]}");
        lots("ModifyLotAttr", "{'lotid':'BN1','sublotlist':[{'sublotid':'BN1-1','grade':'A'}]}");
        assertEquals("12.0 A", lot("BN1").getQty() + " " + SubLotService.getSubLot("BN1-1").getGrade());
    }

    @Test
    void terminateLot() throws Throwable
    {
        newLot("TM1", 1);
        lots("TerminateLot", "{'lotid':'TM1'}");
        assertEquals("Terminated", lot("TM1").getLotstate());
    }

    @Test
    void cancelTerminateLot() throws Throwable
    {
        newLot("CT1", 1);
        lots("TerminateLot", "{'lotid':'CT1'}");
        // CancelTerminateLot sets the state named in the body, here Released.
        lots("CancelTerminateLot", "{'lotid':'CT1','lotstate':'Released'}");
        assertEquals("Released", lot("CT1").getLotstate());
    }

    @Test
    void consumeMaterialLot() throws Throwable
    {
        newLot("CM1", 10);
        newLot("CM-MAT", 10);
        // Consuming 4 from material lot CM-MAT (10) leaves it at 6, and CM1 records the 4 in its
        // consumed materials.
        lots("ConsumeMaterialLot", "{'lotid':'CM1','materiallist':[{'materialid':'CM-MAT','materialtype':'RAW','consumedqty':4}]}");
        assertEquals(4, lot("CM1").getConsumedmaterials().get(0).getConsumedqty());
        assertEquals(6, lot("CM-MAT").getQty());
    }

    @Test
    void assignLotToCarrier() throws Throwable
    {
        newLot("AC1", 1);
        lots("AssignLotToCarrier", "{'lotid':'AC1','carrierid':'CST'}");
        assertEquals("CST", lot("AC1").getCarrierid());
    }

    @Test
    void deassignLotFromCarrier() throws Throwable
    {
        newLot("DC1", 1);
        lots("AssignLotToCarrier", "{'lotid':'DC1','carrierid':'CST'}");
        lots("DeassignLotFromCarrier", "{'lotid':'DC1'}");
        assertNull(lot("DC1").getCarrierid());
    }

    @Test
    void assignLotToLotGroup() throws Throwable
    {
        newGroup("G-AL", null, "AL1");
        assertEquals("G-AL", lot("AL1").getLotgroupid());
    }

    @Test
    void assignLotsToLotGroup() throws Throwable
    {
        newGroup("G-ALS", null, null);
        newLot("ALS1", 1);
        newLot("ALS2", 1);
        // Only the first entry names the group, yet both lots end up in G-ALS. So later entries
        // take the group from the first one.
        lots("AssignLotsToLotGroup", "{'lotid':'ALS1','lotgroupid':'G-ALS'},{'lotid':'ALS2'}");
        assertEquals("G-ALS G-ALS", lot("ALS1").getLotgroupid() + " " + lot("ALS2").getLotgroupid());
    }

    @Test
    void deassignLotFromLotGroup() throws Throwable
    {
        newGroup("G-DL", null, "DL1");
        lots("DeassignLotFromLotGroup", "{'lotid':'DL1','lotgroupid':'G-DL'}");
        assertNull(lot("DL1").getLotgroupid());
    }

    @Test
    void deassignLotsFromLotGroupSkipsTheFirstEntry() throws Throwable
    {
        newGroup("G-DLS", null, "DLS1");
        newLot("DLS2", 1);
        lots("AssignLotToLotGroup", "{'lotid':'DLS2','lotgroupid':'G-DLS'}");
        // Here the outcome is the reverse: DLS1, the first entry, keeps its group, and only DLS2
        // loses it.
        lots("DeassignLotsFromLotGroup", "{'lotid':'DLS1','lotgroupid':'G-DLS'},{'lotid':'DLS2'}");
        assertEquals("G-DLS null", lot("DLS1").getLotgroupid() + " " + lot("DLS2").getLotgroupid());
    }

    @Test
    void modifyLotAttr() throws Throwable
    {
        newLot("MA1", 10);
        // ishold Y reads back as holdstate Y, and qty is set from 10 to 7.0.
        lots("ModifyLotAttr", "{'lotid':'MA1','lotstate':'Released','ishold':'Y','processstate':'Setup','qty':7,'locationid':'L'}");
        LotData lot = lot("MA1");
        assertEquals("Released Y Setup 7.0 L", lot.getLotstate() + " " + lot.getHoldstate() + " " + lot.getProcessstate() + " " + lot.getQty() + " " + lot.getLocationid());
    }

    @Test
    void reassignProcessDefinition() throws Throwable
    {
        newLot("RP1", 1);
        // The lot is put at segment S1 first, so the null segment afterwards shows that the
        // reassignment cleared it.
        lots("ModifyLotAttr", "{'lotid':'RP1','processsegmentid':'S1'}");
        lots("ReassignProcessDefinition", "{'lotid':'RP1','newprocessdefid':'PD','newprocessdefversion':'2','newprocesspathid':'PP'}");
        // the test's settings list no segments for PP, so the lot is at none
        assertEquals("PD 2 PP null", lot("RP1").getProcessdefid() + " " + lot("RP1").getProcessdefversion() + " " + lot("RP1").getProcesspathid() + " " + lot("RP1").getProcesssegmentid());
    }

    @Test
    void reassignProductDefinition() throws Throwable
    {
        newLot("RD1", 1);
        lots("ReassignProductDefinition", "{'lotid':'RD1','newproductdefid':'PR','newproductdefversion':'3','newprocessdefid':'PD','newprocessdefversion':'2','newprocesspathid':'PP'}");
        LotData lot = lot("RD1");
        assertEquals("PR 3 PD 2 PP", lot.getProductdefid() + " " + lot.getProductdefversion() + " " + lot.getProcessdefid() + " " + lot.getProcessdefversion() + " " + lot.getProcesspathid());
    }

    @Test
    void undoLot() throws Throwable
    {
        newLot("UD1", 1);
        lots("HoldLot", "{'lotid':'UD1'}");
        lots("UndoLot", "{'lotid':'UD1'}");
        assertEquals("N", lot("UD1").getHoldstate());
    }

    @Test
    void lotTrackingTest() throws Throwable
    {
        newLot("TT1", 10);
        // The ttype value selects the step. After di the lot is Dispatched, and after ti it runs
        // on BEV-001.
        send("LotTrackingTest", "{'lotid':'TT1','ttype':'di'}");
        assertEquals("Dispatched", lot("TT1").getProcessstate());
        send("LotTrackingTest", "{'lotid':'TT1','ttype':'ti'}");
        assertEquals("Run BEV-001", lot("TT1").getProcessstate() + " " + lot("TT1").getEquipmentid());
        send("LotTrackingTest", "{'lotid':'TT1','ttype':'to'}");
        // After to and then cp with qty 4, the lot is back in Wait with no equipment and 10 - 4 =
        // 6.0.
        send("LotTrackingTest", "{'lotid':'TT1','ttype':'cp','qty':4}");
        assertEquals("Wait null 6.0", lot("TT1").getProcessstate() + " " + lot("TT1").getEquipmentid() + " " + lot("TT1").getQty());
    }

    @Test
    void createLotGroup() throws Throwable
    {
        newGroup("G-CR", null, null);
        // G-CR2 is created under G-CR, so afterwards G-CR reports an assigned child group.
        newGroup("G-CR2", "G-CR", null);
        assertTrue(LotGroupService.isAssignLotGroupForParentLotGroup("G-CR"));
    }

    @Test
    void assignLotGroupToGroup() throws Throwable
    {
        newGroup("G-AG", null, null);
        newGroup("G-AG2", null, null);
        groups("AssignLotGroupToGroup", "{'assignlotgroupid':'G-AG2','parentlotgroupid':'G-AG'}");
        assertTrue(LotGroupService.isAssignLotGroupForParentLotGroup("G-AG"));
    }

    @Test
    void assignLotGroupsToGroup() throws Throwable
    {
        newGroup("G-AGS", null, null);
        newGroup("G-AGS2", null, null);
        groups("AssignLotGroupsToGroup", "{'assignlotgroupid':'G-AGS2','parentlotgroupid':'G-AGS'}");
        assertTrue(LotGroupService.isAssignLotGroupForParentLotGroup("G-AGS"));
    }

    @Test
    void deassignLotGroupFromGroup() throws Throwable
    {
        newGroup("G-DG", null, null);
        newGroup("G-DG2", "G-DG", null);
        groups("DeassignLotGroupFromGroup", "{'assignlotgroupid':'G-DG2','parentlotgroupid':'G-DG'}");
        // After G-DG2 is removed, G-DG has no child left, so the check turns false.
        assertFalse(LotGroupService.isAssignLotGroupForParentLotGroup("G-DG"));
    }

    @Test
    void deassignLotGroupsFromGroup() throws Throwable
    {
        newGroup("G-DGS", null, null);
        newGroup("G-DGS2", "G-DGS", null);
        groups("DeassignLotGroupsFromGroup", "{'assignlotgroupid':'G-DGS2','parentlotgroupid':'G-DGS'}");
        assertFalse(LotGroupService.isAssignLotGroupForParentLotGroup("G-DGS"));
    }

    @Test
    void isAssignLotGroupForParentLotGroup() throws Throwable
    {
        newGroup("G-IS", null, null);
        // Through the pipeline this component answers null even for an existing group. The boolean
        // is read directly from LotGroupService in the cases above.
        assertNull(send("IsAssignLotGroupForParentLotGroup", "{'parentLotGroupList':[{'parentLotGroupId':'G-IS'}]}"));
    }

    /** The group as TrackInLotGroup gives it back. */
    static LotgroupData trackIn(String groupId) throws Throwable
    {
        // Takes the first element of the List that TrackInLotGroup returns. For a group that no
        // longer exists the call throws, which deleteLotGroup relies on.
        return ((List<LotgroupData>) groups("TrackInLotGroup", "{'lotgroupid':'" + groupId + "','equipmentid':'EQ','recipedefid':'R'}")).get(0);
    }

    @Test
    void increaseAssignLot() throws Throwable
    {
        newGroup("G-IN", null, null);
        groups("IncreaseAssignLot", "{'lotgroupid':'G-IN','increaseqty':'5'}");
        // increaseqty is sent as the string '5' and read back as the number 5.
        assertEquals(5, trackIn("G-IN").getAssignedlotqty());
    }

    @Test
    void decreaseAssignLot() throws Throwable
    {
        newGroup("G-DE", null, null);
        groups("IncreaseAssignLot", "{'lotgroupid':'G-DE','increaseqty':'5'}");
        groups("DecreaseAssignLot", "{'lotgroupid':'G-DE','decreaseqty':'2'}");
        // 5 assigned less 2 gives 3.
        assertEquals(3, trackIn("G-DE").getAssignedlotqty());
    }

    @Test
    void deleteLotGroup() throws Throwable
    {
        newGroup("G-DEL", null, "DEL1");
        groups("DeleteLotGroup", "{'lotgroupid':'G-DEL'}");
        // Deleting the group clears the lot's group link, and a later track-in of that group
        // throws.
        assertNull(lot("DEL1").getLotgroupid());
        assertThrows(SystemException.class, () -> trackIn("G-DEL"));
    }

    @Test
    void setupLotGroup() throws Throwable
    {
        newGroup("G-SU", null, "SU1");
        groups("SetupLotGroup", "{'lotgroupid':'G-SU','equipmentid':'EQ','recipedefid':'R','recipedefversion':'1'}");
        assertEquals("Setup EQ R", lot("SU1").getProcessstate() + " " + lot("SU1").getEquipmentid() + " " + lot("SU1").getRecipedefid());
    }

    @Test
    void cancelSetupLotGroup() throws Throwable
    {
        newGroup("G-CSU", null, "CSU1");
        groups("SetupLotGroup", "{'lotgroupid':'G-CSU','equipmentid':'EQ'}");
        groups("CancelSetupLotGroup", "{'lotgroupid':'G-CSU','equipmentid':'EQ'}");
        // Cancelling setup returns the lot to Wait, clears its equipment and leaves lotudf as an
        // empty map.
        assertEquals("Wait null {}", lot("CSU1").getProcessstate() + " " + lot("CSU1").getEquipmentid() + " " + lot("CSU1").getLotudf());
    }

    @Test
    void trackInLotGroup() throws Throwable
    {
        newGroup("G-TI", null, "TI1");
        LotgroupData g = trackIn("G-TI");
        assertEquals("G-TI Run", g.getLotgroupid() + " " + g.getProcessstate());
        assertEquals("Run EQ", lot("TI1").getProcessstate() + " " + lot("TI1").getEquipmentid());
    }

    @Test
    void cancelTrackInLotGroup() throws Throwable
    {
        newGroup("G-CTI", null, "CTI1");
        trackIn("G-CTI");
        groups("CancelTrackInLotGroup", "{'lotgroupid':'G-CTI','equipmentid':'EQ2','processstate':'Setup'}");
        // The state and equipment come from the body, Setup and EQ2, and the recipe R set by
        // track-in is cleared.
        assertEquals("Setup EQ2 null", lot("CTI1").getProcessstate() + " " + lot("CTI1").getEquipmentid() + " " + lot("CTI1").getRecipedefid());
    }

    @Test
    void trackOutLotGroup() throws Throwable
    {
        newGroup("G-TO", null, "TO1");
        trackIn("G-TO");
        // TrackOutLotGroup returns null. With moveflag Y the lot moves to area A2 and process path
        // PP2.
        assertNull(groups("TrackOutLotGroup", "{'lotgroupid':'G-TO','equipmentid':'EQ','moveflag':'Y','toareaid':'A2','toprocesspathid':'PP2'}"));
        LotData lot = lot("TO1");
        assertEquals("Wait null A2 PP2 {}", lot.getProcessstate() + " " + lot.getEquipmentid() + " " + lot.getAreaid() + " " + lot.getProcesspathid() + " " + lot.getLotudf());
    }

    @Test
    void dispatchLotGroup() throws Throwable
    {
        newGroup("G-DI", null, "DI1");
        // DispatchLotGroup returns an empty list but still dispatches the group's lot.
        assertEquals(List.of(), groups("DispatchLotGroup", "{'lotgroupid':'G-DI'}"));
        assertEquals("Dispatched", lot("DI1").getProcessstate());
    }

    @Test
    void finishLotGroup() throws Throwable
    {
        newGroup("G-FI", null, "FI1");
        groups("FinishLotGroup", "{'lotgroupid':'G-FI'}");
        assertEquals("Finished", lot("FI1").getLotstate());
    }

    @Test
    void shipLotGroup() throws Throwable
    {
        newGroup("G-SH", null, "SH1");
        // This is sent with send rather than groups, because ShipLotGroup takes a bare object
        // instead of a lotgrouplist.
        send("ShipLotGroup", "{'lotgroupid':'G-SH','destplantid':'P2','destareaid':'A2','destlocationid':'L2'}");
        assertEquals("Shipped P2 A2 L2", lot("SH1").getLotstate() + " " + lot("SH1").getPlantid() + " " + lot("SH1").getAreaid() + " " + lot("SH1").getLocationid());
    }

    @Test
    void cancelShipLotGroup() throws Throwable
    {
        newGroup("G-CSH", null, "CSH1");
        send("ShipLotGroup", "{'lotgroupid':'G-CSH','destplantid':'P2','destareaid':'A2'}");
        // CancelShipLotGroup restores the state, plant and area given in the body, undoing the
        // ship to P2 and A2.
        groups("CancelShipLotGroup", "{'lotgroupid':'G-CSH','lotstate':'Finished','plantid':'P1','areaid':'A1'}");
        assertEquals("Finished P1 A1", lot("CSH1").getLotstate() + " " + lot("CSH1").getPlantid() + " " + lot("CSH1").getAreaid());
    }

    @Test
    void missingLotListIsRefused() throws Throwable
    {
        SystemException e = assertThrows(SystemException.class, () -> send("HoldLot", "{}"));
        // A missing list is refused with code 50061, and the list's key is the only arg.
        assertEquals("50061 [lotlist]", e.getCode() + " " + List.of(e.getArgs()));
    }

    @Test
    void emptyLotGroupListIsRefused() throws Throwable
    {
        // With no entries, groups still sends lotgrouplist as an empty array, and that is refused
        // the same way.
        SystemException e = assertThrows(SystemException.class, () -> groups("DeassignLotGroupsFromGroup", ""));
        assertEquals("50061 [lotgrouplist]", e.getCode() + " " + List.of(e.getArgs()));
    }

    @Test
    void transferSubLot() throws Throwable
    {
        newLot("TSA", 1);
        newLot("TSB", 1);
        CreateSubLotInfo sub = new CreateSubLotInfo();
        sub.setLotId("TSA");
        sub.setSubLotId("TSA-1");
        sub.setQty(1);
        // The sublot is made directly through SubLotService with a null TxnInfo, not through a
        // component.
        SubLotService.createSubLot(sub, null);
        send("TransferSubLot", "{'sublotlist':[{'sublotid':'TSA-1','fromlotid':'TSA','tolotid':'TSB','carrierid':'CR1','positionid':'4'}]}");
        SublotData s = SubLotService.getSubLot("TSA-1");
        // Moving the qty-1 sublot takes TSA from 1 to 0.0 and TSB from 1 to 2.0. The sublot takes
        // the new lot, carrier and position.
        assertEquals("TSB CR1 4 0.0 2.0", String.join(" ", s.getLotid(), s.getCarrierid(), s.getPositionid(), "" + lot("TSA").getQty(), "" + lot("TSB").getQty()));
    }
}
