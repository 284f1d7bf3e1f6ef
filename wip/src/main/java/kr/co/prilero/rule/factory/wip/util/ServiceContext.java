/*
 * Registers the wip rule components with the register returned by ComponentRegister.getInstance
 * and removes them again. start adds each class by its Class object, and stop removes the same 38
 * classes in the same order. The two lists must therefore be kept in step: a class added in start
 * but left out of stop would stay registered after stop. Classes shown here, such as StartLot,
 * TrackIn and TrackOut, are IComponentBean handlers whose doWork receives an IMessage.
 */
package kr.co.prilero.rule.factory.wip.util;

import kr.co.prilero.core.control.ComponentRegister;
import kr.co.prilero.rule.factory.wip.AddComment;
import kr.co.prilero.rule.factory.wip.AlternateWorkComplete;
import kr.co.prilero.rule.factory.wip.AlternateWorkLot;
import kr.co.prilero.rule.factory.wip.CancelConsumeMaterial;
import kr.co.prilero.rule.factory.wip.CancelFinishLot;
import kr.co.prilero.rule.factory.wip.CancelSendLot;
import kr.co.prilero.rule.factory.wip.CancelSetupLot;
import kr.co.prilero.rule.factory.wip.CancelShipLot;
import kr.co.prilero.rule.factory.wip.CancelTrackIn;
import kr.co.prilero.rule.factory.wip.ChangeProductionOrderProductDefinition;
import kr.co.prilero.rule.factory.wip.ChangeProductionOrderQty;
import kr.co.prilero.rule.factory.wip.ChangeProductionOrderState;
import kr.co.prilero.rule.factory.wip.ChangeWorkOrderProductDefinition;
import kr.co.prilero.rule.factory.wip.ChangeWorkOrderQty;
import kr.co.prilero.rule.factory.wip.ChangeWorkOrderState;
import kr.co.prilero.rule.factory.wip.ConsumeMaterial;
import kr.co.prilero.rule.factory.wip.CreateLotPlan;
import kr.co.prilero.rule.factory.wip.CreateProductionOrder;
import kr.co.prilero.rule.factory.wip.CreateQtime;
import kr.co.prilero.rule.factory.wip.CreateWorkOrder;
import kr.co.prilero.rule.factory.wip.DeleteLotPlan;
import kr.co.prilero.rule.factory.wip.DeleteProductionOrder;
import kr.co.prilero.rule.factory.wip.DeleteWorkOrder;
import kr.co.prilero.rule.factory.wip.DispatchLot;
import kr.co.prilero.rule.factory.wip.FinishLot;
import kr.co.prilero.rule.factory.wip.MoveToLocation;
import kr.co.prilero.rule.factory.wip.ReceiveLot;
import kr.co.prilero.rule.factory.wip.RecipeParaList;
import kr.co.prilero.rule.factory.wip.RepositionSegment;
import kr.co.prilero.rule.factory.wip.ReworkComplete;
import kr.co.prilero.rule.factory.wip.ReworkLot;
import kr.co.prilero.rule.factory.wip.SendLot;
import kr.co.prilero.rule.factory.wip.SetupLot;
import kr.co.prilero.rule.factory.wip.ShipLot;
import kr.co.prilero.rule.factory.wip.SkipLot;
import kr.co.prilero.rule.factory.wip.StartLot;
import kr.co.prilero.rule.factory.wip.TrackIn;
import kr.co.prilero.rule.factory.wip.TrackOut;

public class ServiceContext{	
	/**
	 * Only Class objects are passed, and no component instances are created in this method.
	 */
	public static void start(){
		// The register is looked up on each call rather than stored in a field, so this class
		// keeps no state between start and stop.
		ComponentRegister manager = ComponentRegister.getInstance();
		manager.add(AddComment.class);
		manager.add(AlternateWorkComplete.class);
		manager.add(AlternateWorkLot.class);
		manager.add(CancelConsumeMaterial.class);
		manager.add(CancelFinishLot.class);
		manager.add(CancelSendLot.class);
		manager.add(CancelSetupLot.class);
		manager.add(CancelShipLot.class);
		manager.add(CancelTrackIn.class);
		manager.add(ChangeProductionOrderProductDefinition.class);
		manager.add(ChangeProductionOrderQty.class);
		manager.add(ChangeProductionOrderState.class);
		manager.add(ChangeWorkOrderProductDefinition.class);
		manager.add(ChangeWorkOrderQty.class);
		manager.add(ChangeWorkOrderState.class);
		manager.add(ConsumeMaterial.class);
		manager.add(CreateLotPlan.class);
		manager.add(CreateProductionOrder.class);
		manager.add(CreateQtime.class);
		manager.add(CreateWorkOrder.class);
		manager.add(DeleteLotPlan.class);
		manager.add(FinishLot.class);
		manager.add(MoveToLocation.class);
		manager.add(ReceiveLot.class);
		manager.add(RepositionSegment.class);
		manager.add(ReworkComplete.class);
		manager.add(ReworkLot.class);
		manager.add(SendLot.class);
		manager.add(SetupLot.class);
		manager.add(ShipLot.class);
		manager.add(SkipLot.class);
		// These three are the lot start, track-in and track-out handlers. TrackIn also implements
		// Shutdownable and reports through isShutdownable whether any of its doWork calls is still
		// running.
		manager.add(StartLot.class);
		manager.add(TrackIn.class);
		manager.add(TrackOut.class);
		// The last four entries come after the alphabetical run above, and stop removes them in
		// the same trailing position, so both lists keep one order.
		manager.add(DeleteProductionOrder.class);
		manager.add(DeleteWorkOrder.class);
		manager.add(DispatchLot.class);
		manager.add(RecipeParaList.class);
	}
	
	/**
	 * Undoes start: each class added there is removed here, in the same sequence.
	 */
	public static void stop(){
		ComponentRegister manager = ComponentRegister.getInstance();
		manager.remove(AddComment.class);
		manager.remove(AlternateWorkComplete.class);
		manager.remove(AlternateWorkLot.class);
		manager.remove(CancelConsumeMaterial.class);
		manager.remove(CancelFinishLot.class);
		manager.remove(CancelSendLot.class);
		manager.remove(CancelSetupLot.class);
		manager.remove(CancelShipLot.class);
		manager.remove(CancelTrackIn.class);
		manager.remove(ChangeProductionOrderProductDefinition.class);
		manager.remove(ChangeProductionOrderQty.class);
		manager.remove(ChangeProductionOrderState.class);
		manager.remove(ChangeWorkOrderProductDefinition.class);
		manager.remove(ChangeWorkOrderQty.class);
		manager.remove(ChangeWorkOrderState.class);
		manager.remove(ConsumeMaterial.class);
		manager.remove(CreateLotPlan.class);
		manager.remove(CreateProductionOrder.class);
		manager.remove(CreateQtime.class);
		manager.remove(CreateWorkOrder.class);
		manager.remove(DeleteLotPlan.class);
		manager.remove(FinishLot.class);
		manager.remove(MoveToLocation.class);
		manager.remove(ReceiveLot.class);
		manager.remove(RepositionSegment.class);
		manager.remove(ReworkComplete.class);
		manager.remove(ReworkLot.class);
		manager.remove(SendLot.class);
		manager.remove(SetupLot.class);
		manager.remove(ShipLot.class);
		manager.remove(SkipLot.class);
		manager.remove(StartLot.class);
		// TrackIn is removed by class regardless of its isShutdownable answer; nothing in this
		// method waits for its in-flight calls to finish.
		manager.remove(TrackIn.class);
		manager.remove(TrackOut.class);
		manager.remove(DeleteProductionOrder.class);
		manager.remove(DeleteWorkOrder.class);
		manager.remove(DispatchLot.class);
		manager.remove(RecipeParaList.class);
	}
}
