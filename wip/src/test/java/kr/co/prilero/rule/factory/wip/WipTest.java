/*
 * Drives the WIP components for lots, production orders and work orders end to end, through the
 * same pipeline a real message takes. send wraps a body in a head and a transaction, and ll, po
 * and wo build the bodies of one entry. lot starts a qty-10 lot on PD-T version 1 at path P10,
 * which most lot tests take as their starting point. Results are either cast from doWork's return
 * value by first, or read back through the services. Every test uses its own ids, since a second
 * create of the same id is refused.
 */
package kr.co.prilero.rule.factory.wip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.so.ProductionorderData;
import kr.co.prilero.commons.factory.so.WorkorderData;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.commons.factory.standard.service.ProductionOrderService;
import kr.co.prilero.commons.factory.standard.service.WorkOrderService;
import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.rule.munit.MTMessage;
import kr.co.prilero.rule.munit.MTSession;

class WipTest
{
    @BeforeAll
    static void start()
    {
        // Two contexts are started once for the whole class, from the wip.util and lot.util
        // packages; the tests send to both lot and order components.
        kr.co.prilero.rule.factory.wip.util.ServiceContext.start();
        kr.co.prilero.rule.factory.lot.util.ServiceContext.start();
    }

    /** Sends the body (single quotes stand for double) to the component and gives doWork's return value. */
    static Object send(String component, String body) throws Throwable
    {
        // txnid is set to the component name, and the comment note is what addComment later
        // expects to find as the lot's last comment.
        String json = "{'head':{'component':'" + component + "'},'transaction':{'txnid':'" + component + "','userid':'u','comment':'note'},'body':" + body + "}";
        // The result is whatever the pipeline invocation returns; first casts it for lot
        // components, and recipeParaList expects null.
        return ComponentPipelines.Instance.invoke("test", "munit", new MTMessage(new MTSession(new Parameter()), json.replace('\'', '"')));
    }

    /** A lotlist of one entry: the lot id and more fields. */
    static String ll(String lotId, String more)
    {
        // more must be empty or start with a comma. For example, ll("A", ",'qty':1") gives
        // {'lotlist':[{'lotid':'A','qty':1}]}.
        return "{'lotlist':[{'lotid':'" + lotId + "'" + more + "}]}";
    }

    /** Sends the lot to the component and reads it back. */
    static LotData on(String component, String lotId, String more) throws Throwable
    {
        send(component, ll(lotId, more));
        // The lot is fetched again after the send, so the asserts check the stored state rather
        // than the component's return value.
        return LotService.getLot(lotId);
    }

    /** A started lot of qty 10 at path P10 of PD-T 1. */
    static LotData lot(String lotId) throws Throwable
    {
        // The tests expect the step after P10 to be P20 with segment S20, as seen in trackOut and
        // skipLot, and the completes to return to P10 with S10.
        return on("StartLot", lotId, ",'qty':10,'processdefid':'PD-T','processdefversion':'1','startprocesspathid':'P10'");
    }

    @SuppressWarnings("unchecked")
    static LotData first(Object result)
    {
        // The cast holds only when the component returns a List of LotData; get(0) is the single
        // entry that ll sends.
        return ((List<LotData>) result).get(0);
    }

    static String wo(String id, String more)
    {
        // Same shape as ll, but with an orderlist keyed by workorderid.
        return "{'orderlist':[{'workorderid':'" + id + "'" + more + "}]}";
    }

    static String po(String id, String more)
    {
        // Same shape again, with an orderlist keyed by productionorderid.
        return "{'orderlist':[{'productionorderid':'" + id + "'" + more + "}]}";
    }

    @Test
    void startLot() throws Throwable
    {
        LotData l = first(send("StartLot", ll("ST", ",'qty':5,'processdefid':'PD-T','processdefversion':'1','startprocesspathid':'P20','carrierid':'C1','sublotlist':[{'sublotid':'ST-1','qty':5}]")));
        // Starting at P20 gives segment S20; the expected lot state is Released and the process
        // state Wait. This lot also carries a carrier and a sublot.
        assertEquals("Released Wait 5.0 P20 S20 C1", l.getLotstate() + " " + l.getProcessstate() + " " + l.getQty() + " " + l.getProcesspathid() + " " + l.getProcesssegmentid() + " " + l.getCarrierid());
    }

    @Test
    void dispatchLot() throws Throwable
    {
        lot("DI");
        // Dispatch changes only the process state here, from Wait to Dispatched.
        assertEquals("Dispatched", first(send("DispatchLot", ll("DI", ""))).getProcessstate());
    }

    @Test
    void setupLot() throws Throwable
    {
        lot("SU");
        LotData l = on("SetupLot", "SU", ",'equipmentid':'E1','recipedefid':'R1'");
        // Setup records the equipment and recipe given in the body.
        assertEquals("Setup E1 R1", l.getProcessstate() + " " + l.getEquipmentid() + " " + l.getRecipedefid());
    }

    @Test
    void cancelSetupLot() throws Throwable
    {
        lot("CSU");
        on("SetupLot", "CSU", ",'equipmentid':'E1'");
        LotData l = on("CancelSetupLot", "CSU", ",'equipmentid':'E1'");
        // Canceling the setup returns the process state to Wait and clears the equipment to null.
        assertEquals("Wait null", l.getProcessstate() + " " + l.getEquipmentid());
    }

    @Test
    void trackIn() throws Throwable
    {
        lot("TI");
        LotData l = first(send("TrackIn", ll("TI", ",'equipmentid':'E1','recipedefid':'R1','recipedefversion':'2'")));
        // TrackIn stores the recipe version exactly as it was sent, the string 2.
        assertEquals("Run E1 R1 2", l.getProcessstate() + " " + l.getEquipmentid() + " " + l.getRecipedefid() + " " + l.getRecipedefversion());
    }

    @Test
    void cancelTrackIn() throws Throwable
    {
        lot("CTI");
        on("TrackIn", "CTI", ",'equipmentid':'E1'");
        // The body supplies the state and equipment to go back to, Setup and E2, and the track-in
        // time is expected to be cleared to null.
        LotData l = on("CancelTrackIn", "CTI", ",'processstate':'Setup','equipmentid':'E2'");
        assertEquals("Setup E2 null", l.getProcessstate() + " " + l.getEquipmentid() + " " + l.getTrackintime());
    }

    @Test
    void trackOutScrapsConsumesAndMovesOn() throws Throwable
    {
        lot("TO");
        on("TrackIn", "TO", ",'equipmentid':'E1'");
        // One TrackOut both scraps 2 and consumes 3 of material M1 on the same lot.
        LotData l = first(send("TrackOut", ll("TO", ",'equipmentid':'E1','tocarrierid':'C2','scraplotlist':[{'lotid':'TO','scrapqty':2}],"
                + "'consumemateriallist':[{'lotid':'TO','materiallotlist':[{'materialid':'M1','consumedqty':3}]}]")));
        // Qty 10 minus scrap 2 gives 8.0; consuming material does not lower the lot qty, or it
        // would be 5. The lot moves from P10 to P20, the equipment clears and the carrier becomes
        // C2.
        assertEquals("Wait null C2 P20 S20 8.0 2.0 M1", l.getProcessstate() + " " + l.getEquipmentid() + " " + l.getCarrierid() + " " + l.getProcesspathid() + " " + l.getProcesssegmentid() + " "
                + l.getQty() + " " + l.getScrappedqty() + " " + l.getConsumedmaterials().get(0).getMaterialid());
    }

    @Test
    void consumeMaterial() throws Throwable
    {
        lot("CM");
        LotData l = on("ConsumeMaterial", "CM", ",'materiallist':[{'materialid':'M1','materialtype':'RAW','consumedqty':3}]");
        // The material id, type and consumed qty are stored as one consumed-material entry on the
        // lot.
        assertEquals("M1 RAW 3.0", l.getConsumedmaterials().get(0).getMaterialid() + " " + l.getConsumedmaterials().get(0).getMaterialtype() + " " + l.getConsumedmaterials().get(0).getConsumedqty());
    }

    @Test
    void cancelConsumeMaterial() throws Throwable
    {
        lot("CCM");
        on("ConsumeMaterial", "CCM", ",'materiallist':[{'materialid':'M1','consumedqty':3}]");
        // Canceling the same material and qty leaves the lot with no consumed materials at all.
        assertEquals(0, on("CancelConsumeMaterial", "CCM", ",'materiallist':[{'materialid':'M1','consumedqty':3}]").getConsumedmaterials().size());
    }

    @Test
    void finishLot() throws Throwable
    {
        lot("FI");
        assertEquals("Finished", on("FinishLot", "FI", "").getLotstate());
    }

    @Test
    void cancelFinishLot() throws Throwable
    {
        lot("CFI");
        on("FinishLot", "CFI", "");
        // CancelFinishLot sets the lot state that the body names, here Released.
        assertEquals("Released", on("CancelFinishLot", "CFI", ",'lotstate':'Released'").getLotstate());
    }

    @Test
    void shipLot() throws Throwable
    {
        lot("SH");
        LotData l = on("ShipLot", "SH", ",'toplantid':'PL2','toareaid':'A2','tolocationid':'D2'");
        assertEquals("Shipped PL2 A2 D2", l.getLotstate() + " " + l.getPlantid() + " " + l.getAreaid() + " " + l.getLocationid());
    }

    @Test
    void cancelShipLot() throws Throwable
    {
        lot("CSH");
        on("ShipLot", "CSH", ",'toplantid':'PL2'");
        // The state, plant and area all come from the cancel's body, not from any stored earlier
        // value.
        LotData l = on("CancelShipLot", "CSH", ",'lotstate':'Finished','plantid':'PL1','areaid':'A1'");
        assertEquals("Finished PL1 A1", l.getLotstate() + " " + l.getPlantid() + " " + l.getAreaid());
    }

    @Test
    void sendLot() throws Throwable
    {
        lot("SE");
        LotData l = on("SendLot", "SE", ",'toplantid':'PL2','toareaid':'A2','tolocationid':'D2'");
        // Like ShipLot, but the expected lot state is Sent.
        assertEquals("Sent PL2 A2 D2", l.getLotstate() + " " + l.getPlantid() + " " + l.getAreaid() + " " + l.getLocationid());
    }

    @Test
    void cancelSendLot() throws Throwable
    {
        lot("CSE");
        on("SendLot", "CSE", ",'toplantid':'PL2'");
        // The location is sent under tolocationid, and D1 is expected as the lot's location.
        LotData l = on("CancelSendLot", "CSE", ",'lotstate':'Released','plantid':'PL1','areaid':'A1','tolocationid':'D1'");
        assertEquals("Released PL1 A1 D1", l.getLotstate() + " " + l.getPlantid() + " " + l.getAreaid() + " " + l.getLocationid());
    }

    @Test
    void receiveLot() throws Throwable
    {
        lot("RE");
        on("SendLot", "RE", ",'toplantid':'PL2'");
        // After SendLot, receiving sets the state back to Released, keeps plant PL2 from the send
        // and takes location D3.
        LotData l = on("ReceiveLot", "RE", ",'locationid':'D3'");
        assertEquals("Released PL2 D3", l.getLotstate() + " " + l.getPlantid() + " " + l.getLocationid());
    }

    @Test
    void moveToLocation() throws Throwable
    {
        lot("MV");
        LotData l = on("MoveToLocation", "MV", ",'destareaid':'A3','destlocationid':'D3'");
        // The body keys destareaid and destlocationid set the lot's area and location.
        assertEquals("A3 D3", l.getAreaid() + " " + l.getLocationid());
    }

    @Test
    void repositionSegment() throws Throwable
    {
        lot("RS");
        LotData l = on("RepositionSegment", "RS", ",'toprocesspathid':'P30','areaid':'A3','locationid':'D3'");
        // Moving to P30 brings segment S30 with it.
        assertEquals("P30 S30 A3 D3", l.getProcesspathid() + " " + l.getProcesssegmentid() + " " + l.getAreaid() + " " + l.getLocationid());
    }

    @Test
    void skipLot() throws Throwable
    {
        lot("SK");
        LotData l = on("SkipLot", "SK", "");
        // With no target given, the lot skips from P10 to the next path, P20.
        assertEquals("P20 S20", l.getProcesspathid() + " " + l.getProcesssegmentid());
    }

    @Test
    void alternateWorkLot() throws Throwable
    {
        lot("AW");
        LotData l = on("AlternateWorkLot", "AW", ",'toprocesspathid':'ALT','toareaid':'A9'");
        // An alternate path gets segment SA, and the alternate flag becomes Y.
        assertEquals("ALT SA A9 Y", l.getProcesspathid() + " " + l.getProcesssegmentid() + " " + l.getAreaid() + " " + l.getAlternateflag());
    }

    @Test
    void alternateWorkComplete() throws Throwable
    {
        lot("AWC");
        on("AlternateWorkLot", "AWC", ",'toprocesspathid':'ALT'");
        LotData l = on("AlternateWorkComplete", "AWC", "");
        // Completing the alternate work returns the lot to P10 and S10, with the flag back to N
        // and no path stack left.
        assertEquals("P10 S10 N null", l.getProcesspathid() + " " + l.getProcesssegmentid() + " " + l.getAlternateflag() + " " + l.getProcesspathstack());
    }

    @Test
    void reworkLot() throws Throwable
    {
        lot("RW");
        LotData l = on("ReworkLot", "RW", ",'reworkprocessdefid':'RWD','reworkprocessdefversion':'1','reworkprocesspathid':'R10'");
        // The lot switches to the rework definition at R10 with segment SR; the rework count is 1
        // after the first rework.
        assertEquals("RWD R10 SR Y 1", l.getProcessdefid() + " " + l.getProcesspathid() + " " + l.getProcesssegmentid() + " " + l.getReworkflag() + " " + l.getReworkcount());
    }

    @Test
    void reworkComplete() throws Throwable
    {
        lot("RWC");
        on("ReworkLot", "RWC", ",'reworkprocessdefid':'RWD','reworkprocesspathid':'R10'");
        LotData l = on("ReworkComplete", "RWC", "");
        // Completing the rework restores the original definition PD-T, version 1, path P10.
        assertEquals("PD-T 1 P10 S10 N", l.getProcessdefid() + " " + l.getProcessdefversion() + " " + l.getProcesspathid() + " " + l.getProcesssegmentid() + " " + l.getReworkflag());
    }

    @Test
    void addComment() throws Throwable
    {
        lot("AC");
        // The comment comes from the transaction block that send builds, not from the body.
        assertEquals("note", on("AddComment", "AC", "").getLastcomment());
    }

    @Test
    void createLotPlan() throws Throwable
    {
        lot("LP");
        LotData l = on("CreateLotPlan", "LP", ",'processpathid':'P20','iterateflag':'N','type':'Hold'");
        // The plan is stored with its path, its iterate flag and its type.
        assertEquals("P20 N Hold", l.getLotplans().get(0).getProcesspathid() + " " + l.getLotplans().get(0).getIterateflag() + " " + l.getLotplans().get(0).getType());
    }

    @Test
    void deleteLotPlan() throws Throwable
    {
        lot("DLP");
        on("CreateLotPlan", "DLP", ",'processpathid':'P20','type':'Hold'");
        // Deleting by path P20 removes the only plan, leaving the list empty.
        assertEquals(0, on("DeleteLotPlan", "DLP", ",'processpathid':'P20'").getLotplans().size());
    }

    @Test
    void excuteLotPlan() throws Throwable
    {
        lot("XLP");
        on("CreateLotPlan", "XLP", ",'processpathid':'P10','iterateflag':'N','type':'Hold'");
        // This body holds a bare lotid with no lotlist. The component is sent twice against a plan
        // with iterate flag N.
        send("excuteLotPlan", "{'lotid':'XLP'}");
        send("excuteLotPlan", "{'lotid':'XLP'}");
        // Expected executed count 1: a plan that does not iterate runs only once, however many
        // times it is triggered.
        assertEquals(1, LotService.getLot("XLP").getLotplans().get(0).getExecutedcount());
    }

    @Test
    void createQtime() throws Throwable
    {
        lot("QT");
        LotData l = on("CreateQtime", "QT", ",'qtimedefid':'Q1','qtimetype':'MAX','qtimelimit':'2.5','toprocesspathid':'P30'");
        // The limit 2.5 is sent as a string and is expected to read back as 2.5.
        assertEquals("Q1 MAX 2.5 P30", l.getQtimes().get(0).getQtimedefid() + " " + l.getQtimes().get(0).getQtimetype() + " " + l.getQtimes().get(0).getQtimelimit() + " " + l.getQtimes().get(0).getToprocesspathid());
    }

    @Test
    void productionOrders() throws Throwable
    {
        send("CreateProductionOrder", po("PO1", ",'productdefid':'PR1','productiondefversion':'1','planqty':50,'planstarttime':'2030-01-01'"));
        ProductionorderData o = ProductionOrderService.getProductionOrder("PO1");
        // A new production order is expected in state Created.
        assertEquals("Created PR1 1 50.0", o.getState() + " " + o.getProductdefid() + " " + o.getProductdefversion() + " " + o.getPlanqty());
    }

    @Test
    void changeProductionOrderProductDefinition() throws Throwable
    {
        send("CreateProductionOrder", po("PO2", ""));
        send("ChangeProductionOrderProductDefinition", po("PO2", ",'productdefid':'PR2','productdefversion':'3'"));
        assertEquals("PR2 3", ProductionOrderService.getProductionOrder("PO2").getProductdefid() + " " + ProductionOrderService.getProductionOrder("PO2").getProductdefversion());
    }

    @Test
    void changeProductionOrderQty() throws Throwable
    {
        send("CreateProductionOrder", po("PO3", ",'planqty':50"));
        // Two entries for PO3: the first sets scrap 4 and complete 9, the second sets complete 7.
        send("ChangeProductionOrderQty", "{'orderlist':[{'productionorderid':'PO3','scrapqty':4,'completeqty':9},{'productionorderid':'PO3','completeqty':7}]}");
        ProductionorderData o = ProductionOrderService.getProductionOrder("PO3");
        // Complete ends at 7.0, not 9 + 7 = 16, so the later entry overwrites it. Scrap stays 4.0
        // because the second entry omits it, and the plan qty stays 50.0.
        assertEquals("50.0 4.0 7.0", o.getPlanqty() + " " + o.getScrapqty() + " " + o.getCompleteqty());
    }

    @Test
    void changeProductionOrderState() throws Throwable
    {
        send("CreateProductionOrder", po("PO4", ""));
        send("ChangeProductionOrderState", po("PO4", ",'tostate':'Released'"));
        assertEquals("Released", ProductionOrderService.getProductionOrder("PO4").getState());
    }

    @Test
    void deleteProductionOrder() throws Throwable
    {
        send("CreateProductionOrder", po("PO5", ""));
        send("DeleteProductionOrder", po("PO5", ""));
        // Once deleted, the order can no longer be read back; the lookup throws.
        assertThrows(SystemException.class, () -> ProductionOrderService.getProductionOrder("PO5"));
    }

    @Test
    void createWorkOrder() throws Throwable
    {
        send("CreateProductionOrder", po("PO6", ""));
        send("CreateWorkOrder", wo("WO1", ",'productionorderid':'PO6','productdefid':'PR1','productdefversion':'2','planqty':20"));
        WorkorderData o = WorkOrderService.getWorkOrder("WO1");
        // A work order created without udf fields is expected to print its udf as {}.
        assertEquals("Created PO6 PR1 2 20.0 {}", o.getState() + " " + o.getProductionorderid() + " " + o.getProductdefid() + " " + o.getProductdefversion() + " " + o.getPlanqty() + " " + o.getUdf());
    }

    @Test
    void changeWorkOrderProductDefinition() throws Throwable
    {
        send("CreateWorkOrder", wo("WO2", ""));
        send("ChangeWorkOrderProductDefinition", wo("WO2", ",'productdefid':'PR2','productdefversion':'3'"));
        assertEquals("PR2 3", WorkOrderService.getWorkOrder("WO2").getProductdefid() + " " + WorkOrderService.getWorkOrder("WO2").getProductdefversion());
    }

    @Test
    void changeWorkOrderQty() throws Throwable
    {
        send("CreateWorkOrder", wo("WO3", ",'planqty':20"));
        send("ChangeWorkOrderQty", "{'orderlist':[{'workorderid':'WO3','planqty':30,'startqty':9},{'workorderid':'WO3','startqty':12}]}");
        WorkorderData o = WorkOrderService.getWorkOrder("WO3");
        // Plan 30 comes from the first entry, and start qty 12 from the second overwrites 9.
        assertEquals("30.0 12.0", o.getPlanqty() + " " + o.getStartqty());
    }

    @Test
    void changeWorkOrderState() throws Throwable
    {
        send("CreateWorkOrder", wo("WO4", ""));
        send("ChangeWorkOrderState", wo("WO4", ",'tostate':'Closed'"));
        assertEquals("Closed", WorkOrderService.getWorkOrder("WO4").getState());
    }

    @Test
    void deleteWorkOrder() throws Throwable
    {
        send("CreateWorkOrder", wo("WO5", ""));
        send("DeleteWorkOrder", wo("WO5", ""));
        assertThrows(SystemException.class, () -> WorkOrderService.getWorkOrder("WO5"));
    }

    @Test
    void recipeParaList() throws Throwable
    {
        // A recipe list of one empty entry makes the component return null.
        assertNull(send("RecipeParaList", "{'recipelist':[{}]}"));
    }

    @Test
    void missingListNamesTheListRead() throws Throwable
    {
        // The body uses productionlist instead of orderlist, so the list the component reads is
        // missing.
        SystemException e = assertThrows(SystemException.class, () -> send("DeleteProductionOrder", "{'productionlist':[{'productionorderid':'PO1'}]}"));
        // The first error argument names the list that was read, orderlist, not the one that was
        // sent.
        assertEquals("50061 orderlist", e.getCode() + " " + e.getArgs()[0]);
    }

    @Test
    void unknownRecordIsRefused() throws Throwable
    {
        // Lot NONE was never created, so finishing it must fail.
        assertThrows(SystemException.class, () -> send("FinishLot", ll("NONE", "")));
    }

    @Test
    void duplicateCreateIsRefused() throws Throwable
    {
        send("CreateWorkOrder", wo("WO9", ""));
        // The first create succeeds; the second with the same id WO9 must throw.
        assertThrows(SystemException.class, () -> send("CreateWorkOrder", wo("WO9", "")));
    }

    @Test
    void cancelOfWhatWasNotDoneIsRefused() throws Throwable
    {
        lot("NF");
        // NF was started but never finished, so canceling its finish is refused.
        assertThrows(SystemException.class, () -> send("CancelFinishLot", ll("NF", ",'lotstate':'Released'")));
    }
}
