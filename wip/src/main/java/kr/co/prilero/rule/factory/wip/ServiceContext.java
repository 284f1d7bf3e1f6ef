package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.core.control.ComponentRegister;

/**
 * Adds components to the shared ComponentRegister on start and removes them on stop.
 */
public class ServiceContext {

	public static void start() {
		
		ComponentRegister repository = ComponentRegister.getInstance();
		repository.add(CancelTrackIn.class);
		repository.add(CreateProductionOrder.class);
		repository.add(ChangeProductionOrderProductDefinition.class);
		repository.add(ChangeProductionOrderState.class);
	}

	/**
	 * Removes exactly the classes that start adds; keep the two lists in step.
	 */
	public static void stop() {
		
		ComponentRegister repository = ComponentRegister.getInstance();
		repository.remove(CancelTrackIn.class);
		repository.remove(CreateProductionOrder.class);
		repository.remove(ChangeProductionOrderProductDefinition.class);
		repository.remove(ChangeProductionOrderState.class);
	}
}
