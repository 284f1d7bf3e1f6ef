/*
 * Registers the six inspection components with the shared ComponentRegister on start and removes
 * the same six on stop, so each class added in start has a matching remove in stop.
 */
package kr.co.prilero.rule.factory.inspection;

import kr.co.prilero.core.control.ComponentRegister;

public class ServiceContext {
	/**
	 * A new component in this package has to be added to both lists to be registered and later
	 * unregistered.
	 */
	public static void start() {
		ComponentRegister register = ComponentRegister.getInstance();
		register.add(UpsertInspectionResult.class);
		register.add(UpsertInspectionRule.class);
		register.add(SaveInspectionFile.class);
		register.add(ModifyInspectionFile.class);
		register.add(DeleteInspectionFile.class);
		register.add(CreateDAResult.class);
	}
	
	public static void stop() {
		ComponentRegister register = ComponentRegister.getInstance();
		register.remove(UpsertInspectionResult.class);
		register.remove(UpsertInspectionRule.class);
		register.remove(SaveInspectionFile.class);
		register.remove(ModifyInspectionFile.class);
		register.remove(DeleteInspectionFile.class);
		register.remove(CreateDAResult.class);
	}
}
