/*
 * Registers four component classes with the shared ComponentRegister singleton in start and
 * removes the same four in stop. The two lists must be kept in step so that stop undoes every
 * registration made by start.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.core.control.ComponentRegister;

public class ServiceContext {

	public static void start() {
		
		ComponentRegister register = ComponentRegister.getInstance();
		register.add(CancelTrackIn.class);
		register.add(CreateProductionOrder.class);
		register.add(ChangeProductionOrderProductDefinition.class);
		register.add(ChangeProductionOrderState.class);
	}

	public static void stop() {
		
		ComponentRegister register = ComponentRegister.getInstance();
		register.remove(CancelTrackIn.class);
		register.remove(CreateProductionOrder.class);
		register.remove(ChangeProductionOrderProductDefinition.class);
		register.remove(ChangeProductionOrderState.class);
	}
}
