// Stand-in for the missing MES service library: lot groups, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.so.LotgroupData;
import kr.co.prilero.commons.factory.standard.info.AssignLotGroupToGroupInfo;
import kr.co.prilero.commons.factory.standard.info.AssignLotGroupsToGroupInfo;
import kr.co.prilero.commons.factory.standard.info.CancelSetupLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.CancelShipLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.CancelTrackInLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.CreateLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.DeassignLotGroupFromGroupInfo;
import kr.co.prilero.commons.factory.standard.info.DeassignLotGroupsFromGroupInfo;
import kr.co.prilero.commons.factory.standard.info.DeleteLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.DispatchLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.FinishLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.SetupLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.ShipLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.TrackInLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.TrackOutLotGroupInfo;
import kr.co.prilero.core.exception.SystemException;

public class LotGroupService
{
    static final Map<String, LotgroupData> GROUPS = new ConcurrentHashMap<String, LotgroupData>();

    /** The stored group; SystemException when there is none. */
    static LotgroupData group(String lotGroupId) throws SystemException
    {
        return Records.get(GROUPS, "LotGroup", lotGroupId);
    }

    /** A new group; a duplicate id is refused, a named parent must exist. */
    public static LotgroupData createLotGroup(CreateLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        if(info.getLotGroupId() == null || GROUPS.containsKey(info.getLotGroupId()))
        {
            throw new SystemException("LotGroup {0} exists", info.getLotGroupId());
        }
        if(info.getParentLotGroupId() != null)
        {
            group(info.getParentLotGroupId());
        }
        LotgroupData g = new LotgroupData();
        g.setLotgroupid(info.getLotGroupId());
        g.setLotgroupname(info.getLotGroupName());
        g.setLotgrouptype(info.getLotGroupType());
        g.setParentlotgroupid(info.getParentLotGroupId());
        g.setDescription(info.getDescription());
        g.setEnterpriseid(info.getEnterpriseId());
        g.setPlantid(info.getPlantId());
        GROUPS.put(g.getLotgroupid(), g);
        return Records.log(LotGroupService.class, "createLotGroup", txn, g);
    }

    /** The group gets the parent; both must exist. */
    public static LotgroupData assignLotGroupToGroup(AssignLotGroupToGroupInfo info, TxnInfo txn) throws SystemException
    {
        group(info.getParentLotGroupId());
        LotgroupData g = group(info.getAssignlotGroupId());
        g.setParentlotgroupid(info.getParentLotGroupId());
        return Records.log(LotGroupService.class, "assignLotGroupToGroup", txn, g);
    }

    /** The lots of the group, each changed and logged. */
    private static void eachLot(String lotGroupId, String action, TxnInfo txn, Consumer<LotData> change)
    {
        for(LotData lot : LotService.LOTS.values())
        {
            if(lotGroupId.equals(lot.getLotgroupid()))
            {
                change.accept(lot);
                Records.log(LotGroupService.class, action, txn, lot);
            }
        }
    }

    /** The group goes; its lots and child groups are let go of it. */
    public static LotgroupData deleteLotGroup(DeleteLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        return delete(group(info.getLotGroupId()), "deleteLotGroup", txn);
    }

    private static LotgroupData delete(LotgroupData g, String action, TxnInfo txn)
    {
        GROUPS.remove(g.getLotgroupid());
        eachLot(g.getLotgroupid(), action, txn, lot -> lot.setLotgroupid(null));
        for(LotgroupData child : GROUPS.values())
        {
            if(g.getLotgroupid().equals(child.getParentlotgroupid()))
            {
                child.setParentlotgroupid(null);
                Records.log(LotGroupService.class, action, txn, child);
            }
        }
        return Records.log(LotGroupService.class, action, txn, g);
    }

    /** Each listed group gets the parent; all must exist. */
    public static void assignLotGroupsToGroup(AssignLotGroupsToGroupInfo info, TxnInfo txn) throws SystemException
    {
        group(info.getParentLotGroupId());
        for(String id : info.getAssignLotGroupIdList())
        {
            group(id).setParentlotgroupid(info.getParentLotGroupId());
            Records.log(LotGroupService.class, "assignLotGroupsToGroup", txn, group(id));
        }
    }

    public static LotgroupData deassignLotGroupFromGroup(DeassignLotGroupFromGroupInfo info, TxnInfo txn) throws SystemException
    {
        return deassign(info.getDeassignLotGroupId(), "deassignLotGroupFromGroup", txn);
    }

    public static void deassignLotGroupsFromGroup(DeassignLotGroupsFromGroupInfo info, TxnInfo txn) throws SystemException
    {
        for(String id : info.getDeassignLotGroupIdList())
        {
            deassign(id, "deassignLotGroupsFromGroup", txn);
        }
    }

    private static LotgroupData deassign(String lotGroupId, String action, TxnInfo txn) throws SystemException
    {
        LotgroupData g = group(lotGroupId);
        g.setParentlotgroupid(null);
        return Records.log(LotGroupService.class, action, txn, g);
    }

    /** Whether any group has this parent. */
    public static boolean isAssignLotGroupForParentLotGroup(String parentLotGroupId) throws SystemException
    {
        group(parentLotGroupId);
        for(LotgroupData g : GROUPS.values())
        {
            if(parentLotGroupId.equals(g.getParentlotgroupid()))
            {
                return true;
            }
        }
        return false;
    }

    public static LotgroupData increaseAssignLot(String lotGroupId, double qty, TxnInfo txn) throws SystemException
    {
        LotgroupData g = group(lotGroupId);
        g.setAssignedlotqty(g.getAssignedlotqty() + qty);
        return Records.log(LotGroupService.class, "increaseAssignLot", txn, g);
    }

    /** Not below 0. */
    public static LotgroupData decreaseAssignLot(String lotGroupId, double qty, TxnInfo txn) throws SystemException
    {
        LotgroupData g = group(lotGroupId);
        g.setAssignedlotqty(Math.max(0, g.getAssignedlotqty() - qty));
        return Records.log(LotGroupService.class, "decreaseAssignLot", txn, g);
    }

    /** The group and its lots: process state Setup on the equipment, with the recipe. */
    public static LotgroupData setupLotGroup(SetupLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        return process(group(info.getLotGroupId()), "Setup", info.getEquipmentId(), info.getRecipeDefId(), info.getRecipeDefVersion(), null, "setupLotGroup", txn);
    }

    /** Only a Setup group: the group and its lots go back to Wait, off equipment and recipe, with the lot UDFs. */
    public static LotgroupData cancelSetupLotGroup(CancelSetupLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        return process(group(info.getLotGroupId(), "Setup"), "Wait", null, null, null, udf(info.getLotUdf()), "cancelSetupLotGroup", txn);
    }

    /** The group and its lots: process state Run on the equipment, with the recipe. */
    public static LotgroupData trackInLotGroup(TrackInLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        return process(group(info.getLotGroupId()), "Run", info.getEquipmentId(), info.getRecipeDefId(), info.getRecipeDefVersion(), null, "trackInLotGroup", txn);
    }

    /** Only a Run group: the group and its lots get the to-values. */
    public static LotgroupData cancelTrackInLotGroup(CancelTrackInLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        return process(group(info.getLotGroupId(), "Run"), info.getToProcessState(), info.getToEquipmentId(), info.getToRecipeDefId(), info.getToRecipeDefVersion(), null, "cancelTrackInLotGroup", txn);
    }

    /** The group and its lots go to Wait off the equipment, with the lot UDFs; moveflag Y moves them to the area and path, lotgroupdeleteflag Y deletes the group. */
    public static LotgroupData trackOutLotGroup(TrackOutLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        LotgroupData g = group(info.getLotGroupId());
        Consumer<LotData> udf = udf(info.getLotUdf());
        Consumer<LotData> move = lot ->
        {
            lot.setAreaid(info.getToAreaId());
            lot.setProcesspathid(info.getToProcessPathId());
        };
        if("Y".equals(info.getMoveFlag()))
        {
            g.setAreaid(info.getToAreaId());
            g.setProcesspathid(info.getToProcessPathId());
            udf = udf.andThen(move);
        }
        process(g, "Wait", null, g.getRecipedefid(), g.getRecipedefversion(), udf, "trackOutLotGroup", txn);
        return "Y".equals(info.getLotGroupDeleteFlag()) ? delete(g, "trackOutLotGroup", txn) : g;
    }

    private static LotgroupData group(String lotGroupId, String processState) throws SystemException
    {
        LotgroupData g = group(lotGroupId);
        if(!processState.equals(g.getProcessstate()))
        {
            throw new SystemException("LotGroup {0} is not {1}", lotGroupId, processState);
        }
        return g;
    }

    /** A change that puts the UDFs into a lot's. */
    private static Consumer<LotData> udf(Map<String, String> lotUdf)
    {
        Map<String, String> copy = new LinkedHashMap<String, String>(lotUdf);
        return lot -> lot.getLotudf().putAll(copy);
    }

    private static LotgroupData process(LotgroupData g, String processState, String equipmentId, String recipeDefId, String recipeDefVersion, Consumer<LotData> more, String action, TxnInfo txn)
    {
        g.setProcessstate(processState);
        g.setEquipmentid(equipmentId);
        g.setRecipedefid(recipeDefId);
        g.setRecipedefversion(recipeDefVersion);
        eachLot(g.getLotgroupid(), action, txn, lot ->
        {
            lot.setProcessstate(processState);
            lot.setEquipmentid(equipmentId);
            lot.setRecipedefid(recipeDefId);
            lot.setRecipedefversion(recipeDefVersion);
            if(more != null)
            {
                more.accept(lot);
            }
        });
        return Records.log(LotGroupService.class, action, txn, g);
    }

    /** The group's lots: process state Dispatched. */
    public static LotgroupData dispatchLotGroup(DispatchLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        LotgroupData g = group(info.getLotGroupId());
        eachLot(g.getLotgroupid(), "dispatchLotGroup", txn, lot -> lot.setProcessstate("Dispatched"));
        return g;
    }

    /** The group and its lots: state Finished. */
    public static LotgroupData finishLotGroup(FinishLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        return state(group(info.getLotGroupId()), "Finished", null, null, null, "finishLotGroup", txn);
    }

    /** The group and its lots: state Shipped at the destination plant, area and location. */
    public static LotgroupData shipLotGroup(ShipLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        return state(group(info.getLotGroupId()), "Shipped", info.getDestPlantId(), info.getDestAreaId(), info.getDestLocationId(), "shipLotGroup", txn);
    }

    /** Only a Shipped group: the group and its lots get toLotState, plant and area. */
    public static LotgroupData cancelShipLotGroup(CancelShipLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        LotgroupData g = group(info.getLotGroupId());
        if(!"Shipped".equals(g.getLotgroupstate()))
        {
            throw new SystemException("LotGroup {0} is not shipped", g.getLotgroupid());
        }
        return state(g, info.getToLotState(), info.getPlantId(), info.getAreaId(), g.getLocationid(), "cancelShipLotGroup", txn);
    }

    /** State, and each of plant, area and location that is given, for the group and its lots. */
    private static LotgroupData state(LotgroupData g, String state, String plantId, String areaId, String locationId, String action, TxnInfo txn)
    {
        g.setLotgroupstate(state);
        g.setPlantid(LotService.or(plantId, g.getPlantid()));
        g.setAreaid(LotService.or(areaId, g.getAreaid()));
        g.setLocationid(LotService.or(locationId, g.getLocationid()));
        eachLot(g.getLotgroupid(), action, txn, lot ->
        {
            lot.setLotstate(state);
            lot.setPlantid(LotService.or(plantId, lot.getPlantid()));
            lot.setAreaid(LotService.or(areaId, lot.getAreaid()));
            lot.setLocationid(LotService.or(locationId, lot.getLocationid()));
        });
        return Records.log(LotGroupService.class, action, txn, g);
    }
}
