// Stand-in for the missing MES service library: lots, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.databind.ObjectMapper;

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

    /** Each lot as it was logged last, and as it was before that, for undoLot. */
    static final Map<String, LotData> LOGGED = new ConcurrentHashMap<String, LotData>();
    static final Map<String, LotData> BEFORE = new ConcurrentHashMap<String, LotData>();

    private static final ObjectMapper COPIER = new ObjectMapper();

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
        lot.setHassublot(info.getHasSubLot());
        lot.setRawmaterialid(info.getRawMaterialId());
        lot.setLotstate("Created");
        lot.setProcessstate("Wait");
        LOTS.put(lot.getLotid(), lot);
        return Records.log(LotService.class, "createLot", txn, lot);
    }

    /** Records.log keeps a copy of each lot it logs, and the copy before it for undoLot. */
    static void logged(LotData lot)
    {
        LotData last = LOGGED.put(lot.getLotid(), COPIER.convertValue(lot, LotData.class));
        if(last != null)
        {
            BEFORE.put(lot.getLotid(), last);
        }
    }

    /** The lot as it was before its last logged change; a lot with nothing kept is refused. */
    public static LotData undoLot(String lotId, TxnInfo txn) throws SystemException
    {
        lot(lotId);
        LotData before = BEFORE.remove(lotId);
        if(before == null)
        {
            throw new SystemException("Lot {0} has nothing to undo", lotId);
        }
        LOTS.put(lotId, before);
        Records.log(LotService.class, "undoLot", txn, before);
        BEFORE.remove(lotId);
        return before;
    }

    /** A new lot with the parent's type, states, product, process and place, parent = lotId and qty 0. */
    public static LotData createChildLot(SplitLotInfo info, TxnInfo txn) throws SystemException
    {
        return Records.log(LotService.class, "createChildLot", txn, child(lot(info.getLotId()), info.getChildLotId()));
    }

    private static LotData child(LotData parent, String childLotId) throws SystemException
    {
        if(childLotId == null || LOTS.containsKey(childLotId))
        {
            throw new SystemException("Lot {0} exists", childLotId);
        }
        LotData child = new LotData();
        child.setLotid(childLotId);
        child.setParentlotid(parent.getLotid());
        child.setLottype(parent.getLottype());
        child.setLotstate(parent.getLotstate());
        child.setProcessstate(parent.getProcessstate());
        child.setProductdefid(parent.getProductdefid());
        child.setProductdefversion(parent.getProductdefversion());
        child.setProcessdefid(parent.getProcessdefid());
        child.setProcessdefversion(parent.getProcessdefversion());
        child.setProcesspathid(parent.getProcesspathid());
        child.setProcesssegmentid(parent.getProcesssegmentid());
        child.setEnterpriseid(parent.getEnterpriseid());
        child.setPlantid(parent.getPlantid());
        child.setAreaid(parent.getAreaid());
        child.setWorkorderid(parent.getWorkorderid());
        child.setProductionorderid(parent.getProductionorderid());
        LOTS.put(childLotId, child);
        return child;
    }

    /** A child lot with splitqty, name, carrier and description; the parent loses splitqty; the listed sublots go to the child. */
    public static LotData splitLot(SplitLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData parent = lot(info.getLotId());
        double qty = info.getSplitqty();
        LotData child = child(parent, info.getChildLotId());
        moveSublots(info.getSubLotPositionInfos(), child.getLotid(), "splitLot", txn);
        parent.setQty(parent.getQty() - qty);
        child.setQty(qty);
        child.setLotname(info.getChildLotName());
        child.setDescription(info.getChildLotDescription());
        child.setCarrierid(info.getChildCarrierId());
        Records.log(LotService.class, "splitLot", txn, parent);
        return Records.log(LotService.class, "splitLot", txn, child);
    }

    /** The child's qty goes to the lot, the child is left Merged with qty 0; the listed sublots go to the lot. */
    public static LotData mergeLot(MergeLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData child = lot(info.getChildLotId());
        LotData lot = lot(info.getLotId());
        moveSublots(info.getSubLotPositionInfos(), lot.getLotid(), "mergeLot", txn);
        lot.setQty(lot.getQty() + child.getQty());
        child.setQty(0);
        child.setLotstate("Merged");
        Records.log(LotService.class, "mergeLot", txn, child);
        return Records.log(LotService.class, "mergeLot", txn, lot);
    }

    private static void moveSublots(SubLotPositionInfo[] infos, String toLotId, String action, TxnInfo txn) throws SystemException
    {
        for(SubLotPositionInfo info : infos == null ? new SubLotPositionInfo[0] : infos)
        {
            SublotData sublot = SubLotService.sublot(info.getSubLotId());
            sublot.setLotid(toLotId);
            sublot.setPositionid(info.getPositionId());
            Records.log(LotService.class, action, txn, sublot);
        }
    }

    private static void markSublot(String subLotId, String state, String reasonCode, String reasonCodeClass, String action, TxnInfo txn) throws SystemException
    {
        SublotData sublot = SubLotService.sublot(subLotId);
        sublot.setSublotstate(state);
        sublot.setLasttxnreasoncode(reasonCode);
        sublot.setLasttxnreasoncodeclass(reasonCodeClass);
        Records.log(LotService.class, action, txn, sublot);
    }

    /** qty goes down and scrappedqty up by scrapQty; the listed sublots become Scrapped. */
    public static LotData scrapLot(ScrapLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        double qty = info.getScrapQty();
        for(ScrapSubLotInfo s : info.getScrapSubLotInfos() == null ? new ScrapSubLotInfo[0] : info.getScrapSubLotInfos())
        {
            markSublot(s.getSubLotId(), "Scrapped", s.getLastTxnReasonCode(), s.getLastTxnReasonCodeClass(), "scrapLot", txn);
        }
        lot.setQty(lot.getQty() - qty);
        lot.setScrappedqty(lot.getScrappedqty() + qty);
        return Records.log(LotService.class, "scrapLot", txn, lot);
    }

    /** Gives back up to the scrapped qty; the listed sublots become Active again. */
    public static LotData cancelScrapLot(CancelScrapLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        double qty = info.getUnScrapQty();
        if(qty > lot.getScrappedqty())
        {
            throw new SystemException("Lot {0} has scrapped {1}, less than {2}", lot.getLotid(), lot.getScrappedqty(), qty);
        }
        for(CancelScrapSubLotInfo s : info.getCancelScrapSubLotInfos() == null ? new CancelScrapSubLotInfo[0] : info.getCancelScrapSubLotInfos())
        {
            markSublot(s.getSubLotId(), "Active", s.getLastTxnReasonCode(), s.getLastTxnReasonCodeClass(), "cancelScrapLot", txn);
        }
        lot.setQty(lot.getQty() + qty);
        lot.setScrappedqty(lot.getScrappedqty() - qty);
        return Records.log(LotService.class, "cancelScrapLot", txn, lot);
    }

    /** defectqty goes up by defectQty; the listed sublots become Defect. */
    public static LotData setDefectLot(DefectLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        for(SubLotDefectInfo s : info.getSubLotDefectInfos() == null ? new SubLotDefectInfo[0] : info.getSubLotDefectInfos())
        {
            markSublot(s.getSubLotId(), "Defect", s.getLastTxnReasonCode(), s.getLastTxnReasonCodeClass(), "setDefectLot", txn);
        }
        lot.setDefectqty(lot.getDefectqty() + info.getDefectQty());
        return Records.log(LotService.class, "setDefectLot", txn, lot);
    }

    /** defectqty goes down by up to the defect qty; the listed sublots become Active again. */
    public static LotData cancelDefectLot(CancelDefectLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        double qty = info.getCancelDefectQty();
        if(qty > lot.getDefectqty())
        {
            throw new SystemException("Lot {0} has defect qty {1}, less than {2}", lot.getLotid(), lot.getDefectqty(), qty);
        }
        for(CancelSubLotDefectInfo s : info.getCancelSubLotDefectInfos() == null ? new CancelSubLotDefectInfo[0] : info.getCancelSubLotDefectInfos())
        {
            markSublot(s.getSubLotId(), "Active", s.getLastTxnReasonCode(), s.getLastTxnReasonCodeClass(), "cancelDefectLot", txn);
        }
        lot.setDefectqty(lot.getDefectqty() - qty);
        return Records.log(LotService.class, "cancelDefectLot", txn, lot);
    }

    /** qty goes up by bonusQty; the listed sublots are new sublots of the lot. */
    public static LotData bonusLot(BonusLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        for(SubLotInfo s : info.getSubLotInfos() == null ? new SubLotInfo[0] : info.getSubLotInfos())
        {
            if(s.getSubLotId() == null || SubLotService.SUBLOTS.containsKey(s.getSubLotId()))
            {
                throw new SystemException("SubLot {0} exists", s.getSubLotId());
            }
            Records.log(LotService.class, "bonusLot", txn, newSublot(s, lot.getLotid(), null, "Active"));
        }
        lot.setQty(lot.getQty() + info.getBonusQty());
        return Records.log(LotService.class, "bonusLot", txn, lot);
    }

    /** A new sublot of the lot, stored: id, name, description, qty and position of the info. */
    private static SublotData newSublot(SubLotInfo s, String lotId, String carrierId, String state)
    {
        SublotData sublot = new SublotData();
        sublot.setSublotid(s.getSubLotId());
        sublot.setSublotname(s.getSubLotName());
        sublot.setDescription(s.getDescription());
        sublot.setPositionid(s.getPositionId());
        sublot.setQty(s.getQty());
        sublot.setLotid(lotId);
        sublot.setCarrierid(carrierId);
        sublot.setSublotstate(state);
        SubLotService.SUBLOTS.put(sublot.getSublotid(), sublot);
        return sublot;
    }

    public static LotData holdLot(HoldLotInfo info, TxnInfo txn) throws SystemException
    {
        lot(info.getLotId()).setHoldstate("Y");
        return Records.log(LotService.class, "holdLot", txn, lot(info.getLotId()));
    }

    /** Only a held lot is released. */
    public static LotData releaseLot(ReleaseLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        if(!"Y".equals(lot.getHoldstate()))
        {
            throw new SystemException("Lot {0} is not on hold", lot.getLotid());
        }
        lot.setHoldstate("N");
        return Records.log(LotService.class, "releaseLot", txn, lot);
    }

    public static LotData terminateLot(TerminateLotInfo info, TxnInfo txn) throws SystemException
    {
        lot(info.getLotId()).setLotstate("Terminated");
        return Records.log(LotService.class, "terminateLot", txn, lot(info.getLotId()));
    }

    /** Only a Terminated lot; it gets toLotState. */
    public static LotData cancelTerminateLot(CancelTerminateLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        if(!"Terminated".equals(lot.getLotstate()))
        {
            throw new SystemException("Lot {0} is not terminated", lot.getLotid());
        }
        lot.setLotstate(info.getToLotState());
        return Records.log(LotService.class, "cancelTerminateLot", txn, lot);
    }

    /** The lot adds each consumed qty to its consumedmaterials; a lot of that material id loses the qty. */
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
            LotData material = m.getMaterialId() == null ? null : LOTS.get(m.getMaterialId());
            if(material != null)
            {
                material.setQty(material.getQty() - m.getConsumedQty());
                Records.log(LotService.class, "consumeMaterial", txn, material);
            }
        }
        return Records.log(LotService.class, "consumeMaterial", txn, lot);
    }

    /** The lot's own qty goes down by consumedQty. */
    public static LotData consumeProductLot(ConsumeProductLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        double qty = info.getConsumedQty();
        lot.setQty(lot.getQty() - qty);
        return Records.log(LotService.class, "consumeProductLot", txn, lot);
    }

    public static LotData assignLotToCarrier(AssignLotToCarrierInfo info, TxnInfo txn) throws SystemException
    {
        lot(info.getLotId()).setCarrierid(info.getCarrierId());
        return Records.log(LotService.class, "assignLotToCarrier", txn, lot(info.getLotId()));
    }

    public static LotData deassignLotFromCarrier(DeassignLotFromCarrierInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setCarrierid(null);
        return Records.log(LotService.class, "deassignLotFromCarrier", txn, lot);
    }

    /** The group must exist. */
    public static LotData assignLotToLotGroup(AssignLotToLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        return assignLotGroup(info.getLotId(), info.getLotGroupId(), "assignLotToLotGroup", txn);
    }

    public static void assignLotsToLotGroup(AssignLotsToLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        for(String lotId : info.getLotIdList())
        {
            assignLotGroup(lotId, info.getLotGroupId(), "assignLotsToLotGroup", txn);
        }
    }

    private static LotData assignLotGroup(String lotId, String lotGroupId, String action, TxnInfo txn) throws SystemException
    {
        LotGroupService.group(lotGroupId);
        lot(lotId).setLotgroupid(lotGroupId);
        return Records.log(LotService.class, action, txn, lot(lotId));
    }

    public static LotData deassignLotFromLotGroup(DeassignLotFromLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        return deassignLotGroup(info.getLotId(), info.getLotGroupId(), "deassignLotFromLotGroup", txn);
    }

    public static void deassignLotsFromLotGroup(DeassignLotsFromLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        for(String lotId : info.getLotIdList())
        {
            deassignLotGroup(lotId, info.getLotGroupId(), "deassignLotsFromLotGroup", txn);
        }
    }

    private static LotData deassignLotGroup(String lotId, String lotGroupId, String action, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(lotId);
        lot.setLotgroupid(null);
        return Records.log(LotService.class, action, txn, lot);
    }

    /** Every field given (text not null, qty and priority not 0) replaces the lot's; so for the listed sublots. */
    public static LotData modifyLotAttr(ModifyLotAttrInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        for(ModifySubLotAttrInfo s : info.getModifySubLotAttrInfo() == null ? new ModifySubLotAttrInfo[0] : info.getModifySubLotAttrInfo())
        {
            SubLotService.sublot(s.getSubLotId());
        }
        lot.setLottype(or(info.getLotType(), lot.getLottype()));
        lot.setLotstate(or(info.getLotState(), lot.getLotstate()));
        lot.setProcessstate(or(info.getProcesState(), lot.getProcessstate()));
        lot.setHoldstate(or(info.getIsHold(), lot.getHoldstate()));
        lot.setIsrework(or(info.getIsRework(), lot.getIsrework()));
        lot.setHassublot(or(info.getHasSubLot(), lot.getHassublot()));
        lot.setEnterpriseid(or(info.getEnterpriseId(), lot.getEnterpriseid()));
        lot.setPlantid(or(info.getPlantId(), lot.getPlantid()));
        lot.setAreaid(or(info.getAreaId(), lot.getAreaid()));
        lot.setLocationid(or(info.getLocationId(), lot.getLocationid()));
        lot.setEquipmentid(or(info.getEquipmentId(), lot.getEquipmentid()));
        lot.setLotgroupid(or(info.getLotGroupId(), lot.getLotgroupid()));
        lot.setProcesspathstack(or(info.getProcessPathStack(), lot.getProcesspathstack()));
        lot.setProcesssegmentid(or(info.getProcessSegmentId(), lot.getProcesssegmentid()));
        lot.setProcesssegmentversion(or(info.getProcessSegmentVersion(), lot.getProcesssegmentversion()));
        lot.setSubprocessdefid(or(info.getSubProcessDefId(), lot.getSubprocessdefid()));
        lot.setSubprocessdefversion(or(info.getSubProcessDefVersion(), lot.getSubprocessdefversion()));
        lot.setRecipedefid(or(info.getRecipeDefId(), lot.getRecipedefid()));
        lot.setRecipedefversion(or(info.getRecipeDefVersion(), lot.getRecipedefversion()));
        lot.setRawmaterialid(or(info.getRawMaterialId(), lot.getRawmaterialid()));
        lot.setDuedate(info.getDueDate() != null ? info.getDueDate() : lot.getDuedate());
        lot.setQty(info.getQty() != 0 ? info.getQty() : lot.getQty());
        lot.setPriority(info.getPriority() != 0 ? info.getPriority() : lot.getPriority());
        for(ModifySubLotAttrInfo s : info.getModifySubLotAttrInfo() == null ? new ModifySubLotAttrInfo[0] : info.getModifySubLotAttrInfo())
        {
            SublotData sublot = SubLotService.sublot(s.getSubLotId());
            sublot.setSublotstate(or(s.getSubLotState(), sublot.getSublotstate()));
            sublot.setGrade(or(s.getGrade(), sublot.getGrade()));
            sublot.setEnterpriseid(or(s.getEnterpriseId(), sublot.getEnterpriseid()));
            sublot.setPlantid(or(s.getPlantId(), sublot.getPlantid()));
            sublot.setAreaid(or(s.getAreaId(), sublot.getAreaid()));
            sublot.setCarrierid(or(s.getCarrierId(), sublot.getCarrierid()));
            sublot.setPositionid(or(s.getPositionId(), sublot.getPositionid()));
            sublot.setQty(s.getQty() != 0 ? s.getQty() : sublot.getQty());
            Records.log(LotService.class, "modifyLotAttr", txn, sublot);
        }
        return Records.log(LotService.class, "modifyLotAttr", txn, lot);
    }

    /** The value, or the old one when the value is null. */
    static String or(String value, String old)
    {
        return value != null ? value : old;
    }

    public static LotData reassignProcessDefinition(ReassignProcessDefinitionInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setProcessdefid(info.getNewProcessDefId());
        lot.setProcessdefversion(info.getNewProcessDefVersion());
        toPath(lot, info.getNewProcessPathId());
        return Records.log(LotService.class, "reassignProcessDefinition", txn, lot);
    }

    public static LotData reassignProductDefinition(ReassignProductDefinitionInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        lot.setProductdefid(info.getNewProductDefId());
        lot.setProductdefversion(info.getNewProductDefVersion());
        lot.setProcessdefid(info.getNewProcessDefId());
        lot.setProcessdefversion(info.getNewProcessDefVersion());
        toPath(lot, info.getNewProcessPathId());
        return Records.log(LotService.class, "reassignProductDefinition", txn, lot);
    }

    /** Process state Dispatched. */
    public static LotData dispatchLot(DispatchLotInfo info, TxnInfo txn) throws SystemException
    {
        lot(info.getLotId()).setProcessstate("Dispatched");
        return Records.log(LotService.class, "dispatchLot", txn, lot(info.getLotId()));
    }

    /** Process state Run on the equipment, with the recipe. */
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

    /** Process state Wait, off the equipment, onto toCarrierId when one is given. */
    public static LotData trackOut(TrackOutInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        String next = nextPath(lot);
        lot.setProcessstate("Wait");
        lot.setEquipmentid(null);
        lot.setCarrierid(or(info.getToCarrierId(), lot.getCarrierid()));
        if(next != null)
        {
            toPath(lot, next);
        }
        return Records.log(LotService.class, "trackOut", txn, lot);
    }

    /**
     * Both lots must exist. With positions, each listed sublot moves to toLotId at its
     * position (its qty with it); without, transferQty moves from lotId to toLotId. Gives the
     * target lot.
     */
    public static LotData transferSubLot(TransferSubLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData from = lot(info.getLotId());
        LotData to = lot(info.getToLotId());
        if(info.getSubLotPositoinInfos() != null && info.getSubLotPositoinInfos().length > 0)
        {
            for(SubLotPositionInfo p : info.getSubLotPositoinInfos())
            {
                SubLotService.move(p.getSubLotId(), info.getToLotId(), null, p.getPositionId(), "transferSubLot", txn);
            }
        }
        else
        {
            from.setQty(from.getQty() - info.getTransferQty());
            to.setQty(to.getQty() + info.getTransferQty());
        }
        Records.log(LotService.class, "transferSubLot", txn, from);
        return Records.log(LotService.class, "transferSubLot", txn, to);
    }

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
        List<String> list = Arrays.asList(paths == null ? new String[0] : paths.trim().split("\\s*,\\s*"));
        int i = list.indexOf(lot.getProcesspathid());
        return i >= 0 && i + 1 < list.size() ? list.get(i + 1) : null;
    }

    /** Puts the lot on the path of its process definition, at the path's first segment. */
    private static void toPath(LotData lot, String pathId) throws SystemException
    {
        lot.setProcesspathid(pathId);
        lot.setProcesssegmentid(ProcessPathService.segment(Settings.get("processdef"), lot.getProcessdefid(), lot.getProcessdefversion(), pathId));
    }

    /** Saves the lot's process definition and path on its path stack ("def/version/path;..."). */
    private static void pushPath(LotData lot)
    {
        String entry = lot.getProcessdefid() + "/" + lot.getProcessdefversion() + "/" + lot.getProcesspathid();
        lot.setProcesspathstack(lot.getProcesspathstack() == null ? entry : lot.getProcesspathstack() + ";" + entry);
    }

    /** Puts the lot back on the process definition and path saved last. */
    private static void popPath(LotData lot) throws SystemException
    {
        String stack = lot.getProcesspathstack();
        int cut = stack == null ? -1 : stack.lastIndexOf(';');
        String[] entry = (stack == null ? "null/null/null" : stack.substring(cut + 1)).split("/", -1);
        lot.setProcessdefid("null".equals(entry[0]) ? null : entry[0]);
        lot.setProcessdefversion("null".equals(entry[1]) ? null : entry[1]);
        toPath(lot, "null".equals(entry[2]) ? null : entry[2]);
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
        toPath(lot, info.getStartProcessPathId());
        lot.setCarrierid(info.getCarrierId());
        lot.setLotgroupid(info.getLotGroupId());
        lot.setPriority(info.getPriority());
        lot.setDuedate(info.getDueDate());
        for(SubLotInfo s : info.getSubLotInfos() == null ? new SubLotInfo[0] : info.getSubLotInfos())
        {
            newSublot(s, lot.getLotid(), lot.getCarrierid(), "Released");
        }
        lot.setLotstate("Released");
        lot.setProcessstate("Wait");
        LOTS.put(lot.getLotid(), lot);
        return Records.log(LotService.class, "startLot", txn, lot);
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

    /** On to the next path of its process definition, unprocessed. */
    public static LotData skipLot(SkipLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        String next = nextPath(lot);
        if(next != null)
        {
            toPath(lot, next);
        }
        return Records.log(LotService.class, "skipLot", txn, lot);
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
            LotData material = m.getMaterialId() == null ? null : LOTS.get(m.getMaterialId());
            if(material != null)
            {
                material.setQty(material.getQty() + m.getConsumedQty());
                Records.log(LotService.class, "cancelConsumeMaterial", txn, material);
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

    /** The lot arrives: state Released at the location. */
    public static LotData receiveLot(ReceiveLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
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
        toPath(lot, info.getDestProcessPathId());
        lot.setAreaid(info.getAreaId());
        lot.setLocationid(info.getLocationId());
        return Records.log(LotService.class, "repositionSegment", txn, lot);
    }

    /** Saves the lot's path and puts it on the alternate path in the given area. */
    public static LotData alternateWorkLot(AlternateWorkLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
        pushPath(lot);
        toPath(lot, info.getToProcessPathId());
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
        toPath(lot, info.getReworkProcessPathId());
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

    /** A plan at a path of the lot. */
    public static LotData createLotPlan(CreateLotPlanInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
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

    /** A q-time started now on the lot, from one step to another, with its limit and type. */
    public static LotData createQtime(CreateQtimeInfo info, TxnInfo txn) throws SystemException
    {
        LotData lot = lot(info.getLotId());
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
