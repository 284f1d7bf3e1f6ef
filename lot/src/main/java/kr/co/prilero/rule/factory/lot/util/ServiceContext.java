/*
 * Registers the lot and lot group rule components with the shared ComponentRegister, and removes
 * them again, so that messages naming a component can be dispatched to it. Main calls start before
 * the MUnit replay and stop after it, while LotTest calls only start, once, before all of its
 * cases. Both lists hold the same 46 classes, but the order differs in places, so compare them by
 * name rather than by position.
 */
package kr.co.prilero.rule.factory.lot.util;

import kr.co.prilero.core.control.ComponentRegister;
import kr.co.prilero.rule.factory.lot.AssignLotToCarrier;
import kr.co.prilero.rule.factory.lot.AssignLotToLotGroup;
import kr.co.prilero.rule.factory.lot.AssignLotsToLotGroup;
import kr.co.prilero.rule.factory.lot.BonusLot;
import kr.co.prilero.rule.factory.lot.CancelDefectLot;
import kr.co.prilero.rule.factory.lot.CancelScrapLot;
import kr.co.prilero.rule.factory.lot.CancelTerminateLot;
import kr.co.prilero.rule.factory.lot.ConsumeMaterialLot;
import kr.co.prilero.rule.factory.lot.CreateChildLot;
import kr.co.prilero.rule.factory.lot.CreateLot;
import kr.co.prilero.rule.factory.lot.DeassignLotFromCarrier;
import kr.co.prilero.rule.factory.lot.DeassignLotFromLotGroup;
import kr.co.prilero.rule.factory.lot.DeassignLotsFromLotGroup;
import kr.co.prilero.rule.factory.lot.DefectLot;
import kr.co.prilero.rule.factory.lot.GetLot;
import kr.co.prilero.rule.factory.lot.HoldLot;
import kr.co.prilero.rule.factory.lot.LotTrackingTest;
import kr.co.prilero.rule.factory.lot.MergeLot;
import kr.co.prilero.rule.factory.lot.ModifyLotAttr;
import kr.co.prilero.rule.factory.lot.ReassignProcessDefinition;
import kr.co.prilero.rule.factory.lot.ReassignProductDefinition;
import kr.co.prilero.rule.factory.lot.ReleaseLot;
import kr.co.prilero.rule.factory.lot.ScrapLot;
import kr.co.prilero.rule.factory.lot.SplitLot;
import kr.co.prilero.rule.factory.lot.TerminateLot;
import kr.co.prilero.rule.factory.lot.TransferSubLot;
import kr.co.prilero.rule.factory.lot.UndoLot;
import kr.co.prilero.rule.factory.lot.excuteLotPlan;
import kr.co.prilero.rule.factory.lot.lotgroup.AssignLotGroupToGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.AssignLotGroupsToGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.CancelSetupLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.CancelShipLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.CancelTrackInLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.CreateLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.DeassignLotGroupFromGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.DeassignLotGroupsFromGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.DecreaseAssignLot;
import kr.co.prilero.rule.factory.lot.lotgroup.DeleteLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.DispatchLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.FinishLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.IncreaseAssignLot;
import kr.co.prilero.rule.factory.lot.lotgroup.IsAssignLotGroupForParentLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.SetupLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.ShipLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.TrackInLotGroup;
import kr.co.prilero.rule.factory.lot.lotgroup.TrackOutLotGroup;

/**
 * Static lifecycle hooks for the lot and lot group rule components: start registers each component
 * class with the shared ComponentRegister and stop removes them again.
 */
public class ServiceContext {
    
    /**
     * Every class added here has a matching remove in stop. A class added here without one stays
     * registered after stop runs.
     */
    public static void start() {
        
        // Both start and stop fetch the register through getInstance, so stop works on the same
        // register that start filled.
        ComponentRegister componentRegister = ComponentRegister.getInstance();
        
        // Lot components
        componentRegister.add(GetLot.class);
        // The lot block adds 29 classes, including one from the lotgroup package. Stop removes 28
        // of them in its own lot block and the remaining one in its group block.
        componentRegister.add(AssignLotsToLotGroup.class);
        componentRegister.add(AssignLotToCarrier.class);
        componentRegister.add(AssignLotToLotGroup.class);
        componentRegister.add(BonusLot.class);
        componentRegister.add(CancelDefectLot.class);
        componentRegister.add(CancelScrapLot.class);
        // CreateChildLot comes after CancelScrapLot here, but in stop it is removed right after
        // BonusLot.
        componentRegister.add(CreateChildLot.class);
        componentRegister.add(CancelTerminateLot.class);
        componentRegister.add(ConsumeMaterialLot.class);
        // LotTest's newLot and newGroup helpers build their fixtures through CreateLot and
        // AssignLotToLotGroup. If either is dropped, most lot cases fail before they reach the
        // component they test.
        componentRegister.add(CreateLot.class);
        componentRegister.add(DeassignLotFromCarrier.class);
        componentRegister.add(DeassignLotFromLotGroup.class);
        // This class comes from the lotgroup package but is added in the lot block. Stop removes
        // it in the lot group block, so check both blocks when moving or renaming it.
        componentRegister.add(DeassignLotGroupsFromGroup.class);
        componentRegister.add(DeassignLotsFromLotGroup.class);
        componentRegister.add(DefectLot.class);
        // LotTest also uses HoldLot to check that a body without a lotlist is refused with code
        // 50061.
        componentRegister.add(HoldLot.class);
        componentRegister.add(MergeLot.class);
        componentRegister.add(ModifyLotAttr.class);
        componentRegister.add(ReassignProcessDefinition.class);
        componentRegister.add(ReassignProductDefinition.class);
        componentRegister.add(ReleaseLot.class);
        componentRegister.add(ScrapLot.class);
        componentRegister.add(SplitLot.class);
        componentRegister.add(TerminateLot.class);
        componentRegister.add(UndoLot.class);
        // LotTest dispatches each of these by a head component string equal to the class's simple
        // name, so renaming a class here also changes the string that its test case must send.
        componentRegister.add(TransferSubLot.class);
        componentRegister.add(LotTrackingTest.class);
        componentRegister.add(excuteLotPlan.class);
        
        // Lot group components
        componentRegister.add(AssignLotGroupsToGroup.class);
        componentRegister.add(AssignLotGroupToGroup.class);
        componentRegister.add(CancelSetupLotGroup.class);
        componentRegister.add(CancelShipLotGroup.class);
        componentRegister.add(CancelTrackInLotGroup.class);
        // newGroup in LotTest creates every test group, with or without a parent, through
        // CreateLotGroup.
        componentRegister.add(CreateLotGroup.class);
        componentRegister.add(DeassignLotGroupFromGroup.class);
        componentRegister.add(DecreaseAssignLot.class);
        componentRegister.add(DeleteLotGroup.class);
        componentRegister.add(DispatchLotGroup.class);
        componentRegister.add(IncreaseAssignLot.class);
        componentRegister.add(IsAssignLotGroupForParentLotGroup.class);
        componentRegister.add(SetupLotGroup.class);
        componentRegister.add(ShipLotGroup.class);
        // LotTest's trackIn helper reads a group's assigned-lot count through TrackInLotGroup. So
        // the increase, decrease and delete cases depend on this registration as well as on their
        // own component.
        componentRegister.add(TrackInLotGroup.class);
        componentRegister.add(TrackOutLotGroup.class);
        // FinishLotGroup is last in both start and stop.
        componentRegister.add(FinishLotGroup.class);
    }        
    
    /**
     * Undoes start class by class. Keep this list in step with start whenever a component is added
     * or dropped there.
     */
    public static void stop() {
        // Main reaches this only after MUnit's replay has gone idle. LotTest never calls stop, so
        // the registrations from its start remain for the rest of that test run.
        ComponentRegister componentRegister = ComponentRegister.getInstance();
        componentRegister.remove(GetLot.class);
        componentRegister.remove(AssignLotsToLotGroup.class);
        componentRegister.remove(AssignLotToCarrier.class);
        componentRegister.remove(AssignLotToLotGroup.class);
        componentRegister.remove(BonusLot.class);
        // Here CreateChildLot comes before CancelDefectLot, while start adds it after
        // CancelScrapLot. The order shifts but the class is still removed.
        componentRegister.remove(CreateChildLot.class);
        componentRegister.remove(CancelDefectLot.class);
        componentRegister.remove(CancelScrapLot.class);
        componentRegister.remove(CancelTerminateLot.class);
        componentRegister.remove(ConsumeMaterialLot.class);
        componentRegister.remove(CreateLot.class);
        componentRegister.remove(DeassignLotFromCarrier.class);
        componentRegister.remove(DeassignLotFromLotGroup.class);
        // DeassignLotGroupsFromGroup would sit next to this line in start's order, but stop leaves
        // it out of this block and removes it in the group block.
        componentRegister.remove(DeassignLotsFromLotGroup.class);
        componentRegister.remove(DefectLot.class);
        componentRegister.remove(HoldLot.class);
        componentRegister.remove(MergeLot.class);
        componentRegister.remove(ModifyLotAttr.class);
        componentRegister.remove(ReassignProcessDefinition.class);
        componentRegister.remove(ReassignProductDefinition.class);
        componentRegister.remove(ReleaseLot.class);
        componentRegister.remove(ScrapLot.class);
        componentRegister.remove(SplitLot.class);
        componentRegister.remove(TerminateLot.class);
        componentRegister.remove(UndoLot.class);
        componentRegister.remove(TransferSubLot.class);
        componentRegister.remove(LotTrackingTest.class);
        componentRegister.remove(excuteLotPlan.class);
        
        // Lot group components
	    componentRegister.remove(AssignLotGroupsToGroup.class);
	    componentRegister.remove(AssignLotGroupToGroup.class);
	    componentRegister.remove(CancelSetupLotGroup.class);
	    componentRegister.remove(CancelShipLotGroup.class);
	    componentRegister.remove(CancelTrackInLotGroup.class);
	    componentRegister.remove(CreateLotGroup.class);
	    componentRegister.remove(DeassignLotGroupFromGroup.class);
	    // This removes the lotgroup class that start adds in its lot block.
	    componentRegister.remove(DeassignLotGroupsFromGroup.class);
	    componentRegister.remove(DecreaseAssignLot.class);
	    componentRegister.remove(DeleteLotGroup.class);
	    componentRegister.remove(DispatchLotGroup.class);
	    componentRegister.remove(IncreaseAssignLot.class);
	    componentRegister.remove(IsAssignLotGroupForParentLotGroup.class);
	    componentRegister.remove(SetupLotGroup.class);
	    componentRegister.remove(ShipLotGroup.class);
	    componentRegister.remove(TrackInLotGroup.class);
	    componentRegister.remove(TrackOutLotGroup.class);
	    // After this line each of the 46 classes added in start has had one remove. A class added
	    // to start but not listed in stop stays registered after stop.
	    componentRegister.remove(FinishLotGroup.class);
        
    }
}
