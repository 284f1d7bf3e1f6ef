// Stand-in for the missing MES service library: lots, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.ConsumedmaterialData;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.so.LotplanData;
import kr.co.prilero.commons.factory.so.QtimeData;
import kr.co.prilero.commons.factory.so.SublotData;
import kr.co.prilero.commons.factory.standard.info.*;
import kr.co.prilero.core.config.ISettings;
import kr.co.prilero.core.config.Settings;
import kr.co.prilero.core.exception.SystemException;

public class LotService
{
    static final Map<String, LotData> LOTS = new ConcurrentHashMap<String, LotData>();

    /** The stored lot; SystemException when there is none. */
    static LotData lot(String lotId) throws SystemException
    {
        return Records.get(LOTS, "Lot", lotId);
    }

    public static LotData getLot(String lotId) throws SystemException
    {
        return lot(lotId);
    }

    /** A new lot, state Created and process state Wait; a duplicate id is refused. */
    public static LotData createLot(CreateLotInfo info, TxnInfo txn) throws SystemException
    {
        if(info.getLotId() == null || LOTS.containsKey(info.getLotId()))
        {
            throw new SystemException("Lot {0} exists", info.getLotId());
        }
        LotData lot = new LotData();
        lot.setLotid(info.getLotId());
        lot.setLotname(info.getLotName());
        lot.setLottype(info.getLotType());
        lot.setDescription(info.getDescription());
        lot.setEnterpriseid(info.getEnterpriseId());
        lot.setPlantid(info.getPlantId());
        lot.setAreaid(info.getAreaId());
        lot.setProductdefid(info.getProductDefId());
        lot.setProductdefversion(info.getProductDefVersion());
        lot.setProductionorderid(info.getProductionOrderId());
        lot.setWorkorderid(info.getWorkOrderId());
        lot.setQty(info.getQty());
        lot.setPriority(info.getPriority());
        lot.setDuedate(info.getDueDate());
        lot.setLotstate("Created");
        lot.setProcessstate("Wait");
        LOTS.put(lot.getLotid(), lot);
        return Records.log(LotService.class, "createLot", txn, lot);
    }

    /**
     * Both lots must exist. With positions, each listed sublot of lotId moves to toLotId at its
     * position (its qty with it); without, transferQty moves from lotId to toLotId. Gives the
     * target lot.
     */
    public static LotData transferSubLot(TransferSubLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData from = lot(info.getLotId());
        LotData to = lot(info.getToLotId());
        if(info.getSubLotPositoinInfos() != null)
        {
            for(SubLotPositionInfo p : info.getSubLotPositoinInfos())
            {
                SubLotService.move(p.getSubLotId(), info.getLotId(), info.getToLotId(), null, p.getPositionId(), "transferSubLot", txn);
            }
            return to;
        }
        from.setQty(from.getQty() - info.getTransferQty());
        to.setQty(to.getQty() + info.getTransferQty());
        return Records.log(LotService.class, "transferSubLot", txn, to);
    }

    // ---- work in process (008_wip, and the track-in/out, start, dispatch, scrap and consume that 005_lot calls too) ----

    /** SystemException unless the lot's value (state, process state, flag) is the expected one. */
    private static void expect(LotData lot, String what, String value, String expected) throws SystemException
    {
        if(!expected.equals(value))
        {
            throw new SystemException("Lot {0} {1} is {2}, not {3}", lot.getLotid(), what, value, expected);
        }
    }

    /** The path after the lot's one in its process definition (settings "processdef": <processdefid>.<version>=path,path,...); null at the end or when unknown. */
    private static String nextPath(LotData lot) throws SystemException
    {
        ISettings defs = Settings.get("processdef");
        String paths = defs == null ? null : defs.getString(lot.getProcessdefid() + "." + lot.getProcessdefversion());
        List<String> list = paths == null ? List.of() : Arrays.asList(paths.trim().split("\\s*,\\s*"));
        int i = list.indexOf(lot.getProcesspathid());
        return i >= 0 && i + 1 < list.size() ? list.get(i + 1) : null;
    }

    /** Saves the lot's process definition and path on its path stack ("def/version/path;..."). */
    private static void pushPath(LotData lot)
    {
        String entry = lot.getProcessdefid() + "/" + lot.getProcessdefversion() + "/" + lot.getProcesspathid();
        lot.setProcesspathstack(lot.getProcesspathstack() == null ? entry : lot.getProcesspathstack() + ";" + entry);
    }

    /** Puts the lot back on the process definition and path saved last. */
    private static void popPath(LotData lot)
    {
        String stack = lot.getProcesspathstack();
        int cut = stack == null ? -1 : stack.lastIndexOf(';');
        String[] entry = (stack == null ? "null/null/null" : stack.substring(cut + 1)).split("/", -1);
        lot.setProcessdefid("null".equals(entry[0]) ? null : entry[0]);
        lot.setProcessdefversion("null".equals(entry[1]) ? null : entry[1]);
        lot.setProcesspathid("null".equals(entry[2]) ? null : entry[2]);
        lot.setProcesspathstack(cut < 0 ? null : stack.substring(0, cut));
    }

    /** Starts a new lot, or releases a Created one: qty, process definition, start path, carrier, group, priority, due date, sublots. */
    public static LotData startLot(StartLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = LOTS.get(info.getLotId());
        if(lot != null)
        {
            expect(lot, "state", lot.getLotstate(), "Created");
        }
        if(info.getLotGroupId() != null)
        {
            LotGroupService.group(info.getLotGroupId());
        }
        lot = lot == null ? new LotData() : lot;
        lot.setLotid(info.getLotId());
        lot.setQty(info.getQty());
        lot.setProcessdefid(info.getProcessDefId());
        lot.setProcessdefversion(info.getProcessDefVersion());
        lot.setProcesspathid(info.getStartProcessPathId());
        lot.setCarrierid(info.getCarrierId());
        lot.setLotgroupid(info.getLotGroupId());
        lot.setPriority(info.getPriority());
        lot.setDuedate(info.getDueDate());
        for(SubLotInfo s : info.getSubLotInfos() == null ? new SubLotInfo[0] : info.getSubLotInfos())
        {
            SublotData sublot = new SublotData();
            sublot.setSublotid(s.getSubLotId());
            sublot.setSublotname(s.getSubLotName());
            sublot.setDescription(s.getDescription());
            sublot.setQty(s.getQty());
            sublot.setPositionid(s.getPositionId());
            sublot.setLotid(lot.getLotid());
            sublot.setCarrierid(lot.getCarrierid());
            sublot.setSublotstate("Released");
            SubLotService.SUBLOTS.put(sublot.getSublotid(), sublot);
        }
        lot.setLotstate("Released");
        lot.setProcessstate("Wait");
        LOTS.put(lot.getLotid(), lot);
        return Records.log(LotService.class, "startLot", txn, lot);
    }

    public static LotData dispatchLot(DispatchLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setProcessstate("Dispatched");
        return Records.log(LotService.class, "dispatchLot", txn, lot);
    }

    public static LotData setupLot(SetupLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setProcessstate("Setup");
        lot.setEquipmentid(info.getEquipmentId());
        lot.setRecipedefid(info.getRecipeDefId());
        lot.setRecipedefversion(info.getRecipeDefVersion());
        return Records.log(LotService.class, "setupLot", txn, lot);
    }

    public static LotData cancelSetupLot(CancelSetupLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        expect(lot, "process state", lot.getProcessstate(), "Setup");
        lot.setProcessstate("Wait");
        lot.setEquipmentid(null);
        lot.setRecipedefid(null);
        lot.setRecipedefversion(null);
        return Records.log(LotService.class, "cancelSetupLot", txn, lot);
    }

    public static LotData trackIn(TrackInInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setProcessstate("Run");
        lot.setEquipmentid(info.getEquipmentId());
        lot.setRecipedefid(info.getRecipeDefId());
        lot.setRecipedefversion(info.getRecipeDefVersion());
        lot.setTrackintime(new Date());
        return Records.log(LotService.class, "trackIn", txn, lot);
    }

    public static LotData cancelTrackIn(CancelTrackInInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        expect(lot, "process state", lot.getProcessstate(), "Run");
        lot.setProcessstate(info.getToProcessState());
        lot.setEquipmentid(info.getToEquipmentId());
        lot.setRecipedefid(info.getToRecipeDefId());
        lot.setRecipedefversion(info.getToRecipeDefVersion());
        lot.setTrackintime(null);
        return Records.log(LotService.class, "cancelTrackIn", txn, lot);
    }

    /** Process state Wait, off the equipment, onto the given carrier and the next path of its process definition. */
    public static LotData trackOut(TrackOutInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        String next = nextPath(lot);
        lot.setProcessstate("Wait");
        lot.setEquipmentid(null);
        lot.setCarrierid(info.getToCarrierId());
        lot.setProcesspathid(next == null ? lot.getProcesspathid() : next);
        return Records.log(LotService.class, "trackOut", txn, lot);
    }

    /** On to the next path of its process definition, unprocessed. */
    public static LotData skipLot(SkipLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        String next = nextPath(lot);
        lot.setProcesspathid(next == null ? lot.getProcesspathid() : next);
        return Records.log(LotService.class, "skipLot", txn, lot);
    }

    /** Lower qty by scrapQty (no more than qty; state Scrapped at 0) and scrap the listed sublots with their reason. */
    public static LotData scrapLot(ScrapLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        if(info.getScrapQty() > lot.getQty())
        {
            throw new SystemException("Lot {0} has qty {1}, less than {2}", lot.getLotid(), lot.getQty(), info.getScrapQty());
        }
        for(ScrapSubLotInfo s : info.getScrapSubLotInfos() == null ? new ScrapSubLotInfo[0] : info.getScrapSubLotInfos())
        {
            SublotData sublot = SubLotService.sublot(s.getSubLotId());
            sublot.setSublotstate("Scrapped");
            sublot.setLasttxnreasoncode(s.getLastTxnReasonCode());
            sublot.setLasttxnreasoncodeclass(s.getLastTxnReasonCodeClass());
        }
        lot.setQty(lot.getQty() - info.getScrapQty());
        lot.setScrappedqty(lot.getScrappedqty() + info.getScrapQty());
        lot.setLotstate(lot.getQty() == 0 ? "Scrapped" : lot.getLotstate());
        return Records.log(LotService.class, "scrapLot", txn, lot);
    }

    /** Records each material as consumed by the lot. */
    public static LotData consumeMaterial(ConsumeMaterialInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        for(MaterialInfo m : info.getMaterialInfos() == null ? new MaterialInfo[0] : info.getMaterialInfos())
        {
            ConsumedmaterialData c = new ConsumedmaterialData();
            c.setMaterialid(m.getMaterialId());
            c.setMaterialtype(m.getMaterialType());
            c.setConsumedqty(m.getConsumedQty());
            lot.getConsumedmaterials().add(c);
        }
        return Records.log(LotService.class, "consumeMaterial", txn, lot);
    }

    /** Takes each material's qty off the lot's consumption of it (dropped at 0); a material the lot has not consumed is refused. */
    public static LotData cancelConsumeMaterial(CancelConsumeMaterialInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        for(MaterialInfo m : info.getMaterialInfos() == null ? new MaterialInfo[0] : info.getMaterialInfos())
        {
            ConsumedmaterialData c = lot.getConsumedmaterials().stream()
                    .filter(x -> String.valueOf(x.getMaterialid()).equals(m.getMaterialId()) && String.valueOf(x.getMaterialtype()).equals(String.valueOf(m.getMaterialType())))
                    .findFirst().orElseThrow(() -> new SystemException("Lot {0} has not consumed {1}", lot.getLotid(), m.getMaterialId()));
            c.setConsumedqty(c.getConsumedqty() - m.getConsumedQty());
            if(c.getConsumedqty() <= 0)
            {
                lot.getConsumedmaterials().remove(c);
            }
        }
        return Records.log(LotService.class, "cancelConsumeMaterial", txn, lot);
    }

    public static LotData finishLot(FinishLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setLotstate("Finished");
        return Records.log(LotService.class, "finishLot", txn, lot);
    }

    public static LotData cancelFinishLot(CancelFinishLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        expect(lot, "state", lot.getLotstate(), "Finished");
        lot.setLotstate(info.getToLotState());
        return Records.log(LotService.class, "cancelFinishLot", txn, lot);
    }

    public static LotData shipLot(ShipLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setLotstate("Shipped");
        lot.setPlantid(info.getDestPlantId());
        lot.setAreaid(info.getDestAreaId());
        lot.setLocationid(info.getDestLocationId());
        return Records.log(LotService.class, "shipLot", txn, lot);
    }

    public static LotData cancelShipLot(CancelShipLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        expect(lot, "state", lot.getLotstate(), "Shipped");
        lot.setLotstate(info.getToLotState());
        lot.setPlantid(info.getPlantId());
        lot.setAreaid(info.getAreaId());
        return Records.log(LotService.class, "cancelShipLot", txn, lot);
    }

    /** State Sent (in transit), at the destination plant, area and location. */
    public static LotData sendLot(SendLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setLotstate("Sent");
        lot.setPlantid(info.getToPlantId());
        lot.setAreaid(info.getToAreaId());
        lot.setLocationid(info.getToLocationId());
        return Records.log(LotService.class, "sendLot", txn, lot);
    }

    public static LotData cancelSendLot(CancelSendLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        expect(lot, "state", lot.getLotstate(), "Sent");
        lot.setLotstate(info.getToLotState());
        lot.setLocationid(info.getToLocationId());
        lot.setAreaid(info.getAreaId());
        lot.setPlantid(info.getPlantId());
        return Records.log(LotService.class, "cancelSendLot", txn, lot);
    }

    /** A Sent lot arrives: state Released at the location. */
    public static LotData receiveLot(ReceiveLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        expect(lot, "state", lot.getLotstate(), "Sent");
        lot.setLotstate("Released");
        lot.setLocationid(info.getLocationId());
        return Records.log(LotService.class, "receiveLot", txn, lot);
    }

    public static LotData moveToLocation(MoveToLocationInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setAreaid(info.getDestAreaId());
        lot.setLocationid(info.getDestLocationId());
        return Records.log(LotService.class, "moveToLocation", txn, lot);
    }

    public static LotData repositionSegment(RepositionSegmentInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setProcesspathid(info.getDestProcessPathId());
        lot.setAreaid(info.getAreaId());
        lot.setLocationid(info.getLocationId());
        return Records.log(LotService.class, "repositionSegment", txn, lot);
    }

    /** Saves the lot's path and puts it on the alternate path in the given area. */
    public static LotData alternateWorkLot(AlternateWorkLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        pushPath(lot);
        lot.setProcesspathid(info.getToProcessPathId());
        lot.setAreaid(info.getToAreaId());
        lot.setAlternateflag("Y");
        return Records.log(LotService.class, "alternateWorkLot", txn, lot);
    }

    public static LotData alternateWorkComplete(AlternateWorkCompleteInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        expect(lot, "alternate flag", lot.getAlternateflag(), "Y");
        popPath(lot);
        lot.setAlternateflag("N");
        return Records.log(LotService.class, "alternateWorkComplete", txn, lot);
    }

    /** Saves the lot's process definition and path and puts it on the rework ones; counts the rework. */
    public static LotData reworkLot(ReworkLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        pushPath(lot);
        lot.setProcessdefid(info.getReworkProcessDefId());
        lot.setProcessdefversion(info.getReworkProcessDefVersion());
        lot.setProcesspathid(info.getReworkProcessPathId());
        lot.setReworkflag("Y");
        lot.setReworkcount(lot.getReworkcount() + 1);
        return Records.log(LotService.class, "reworkLot", txn, lot);
    }

    public static LotData reworkComplete(ReworkCompleteInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        expect(lot, "rework flag", lot.getReworkflag(), "Y");
        popPath(lot);
        lot.setReworkflag("N");
        return Records.log(LotService.class, "reworkComplete", txn, lot);
    }

    /** The transaction's comment becomes the lot's last comment. */
    public static LotData addLotComment(AddCommentInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setLastcomment(txn.getTxnComment());
        return Records.log(LotService.class, "addLotComment", txn, lot);
    }

    /** A plan at a path of the lot; one (path, type) per lot. */
    public static LotData createLotPlan(CreateLotPlanInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        for(LotplanData p : lot.getLotplans())
        {
            if(String.valueOf(p.getProcesspathid()).equals(String.valueOf(info.getProcessPathId())) && String.valueOf(p.getType()).equals(String.valueOf(info.getType())))
            {
                throw new SystemException("Lot {0} has a plan {1} at {2}", lot.getLotid(), info.getType(), info.getProcessPathId());
            }
        }
        LotplanData plan = new LotplanData();
        plan.setProcesspathid(info.getProcessPathId());
        plan.setIterateflag(info.getIterateFlag());
        plan.setType(info.getType());
        lot.getLotplans().add(plan);
        return Records.log(LotService.class, "createLotPlan", txn, lot);
    }

    /** Removes the lot's plans at the path; none there is refused. */
    public static LotData deleteLotPlan(DeleteLotPlanInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        if(!lot.getLotplans().removeIf(p -> String.valueOf(p.getProcesspathid()).equals(String.valueOf(info.getProcessPathId()))))
        {
            throw new SystemException("Lot {0} has no plan at {1}", lot.getLotid(), info.getProcessPathId());
        }
        return Records.log(LotService.class, "deleteLotPlan", txn, lot);
    }

    /** Carries out the lot's plans at its current path: each counts one run; a plan not iterated runs once only. */
    public static LotData executeLotPlan(LotData lotData, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(lotData.getLotid());
        for(LotplanData p : lot.getLotplans())
        {
            if(String.valueOf(p.getProcesspathid()).equals(String.valueOf(lot.getProcesspathid())) && ("Y".equals(p.getIterateflag()) || p.getExecutedcount() == 0))
            {
                p.setExecutedcount(p.getExecutedcount() + 1);
            }
        }
        return Records.log(LotService.class, "executeLotPlan", txn, lot);
    }

    /** A q-time started now on the lot, from one step to another, with its limit and type; one per q-time definition. */
    public static LotData createQtime(CreateQtimeInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        if(lot.getQtimes().stream().anyMatch(q -> String.valueOf(q.getQtimedefid()).equals(String.valueOf(info.getQtimeDefId()))))
        {
            throw new SystemException("Lot {0} has q-time {1}", lot.getLotid(), info.getQtimeDefId());
        }
        QtimeData q = new QtimeData();
        q.setQtimedefid(info.getQtimeDefId());
        q.setQtimedefname(info.getQtimeDefName());
        q.setDescription(info.getDescription());
        q.setQtimetype(info.getQtimeType());
        q.setQtimelimit(info.getQtimeLimit());
        q.setProcesspathid(info.getProcessPathId());
        q.setProcesssegmentid(info.getProcessSegmentId());
        q.setToprocesspathid(info.getToProcessPathId());
        q.setToprocesssegmentid(info.getToProcessSegmentId());
        q.setStarttime(new Date());
        lot.getQtimes().add(q);
        return Records.log(LotService.class, "createQtime", txn, lot);
    }
}
