/*
 * Registers both alarm components with the shared ComponentRegister on start and removes the same
 * two on stop.
 */
package kr.co.prilero.rule.factory.alarm;

import kr.co.prilero.core.control.ComponentRegister;

public class ServiceContext {

	public static void start() {

		ComponentRegister register = ComponentRegister.getInstance();
		register.add(Acknowledge.class);
		register.add(CreateAlarm.class);

	}

	public static void stop() {

		ComponentRegister register = ComponentRegister.getInstance();
		register.remove(Acknowledge.class);
		register.remove(CreateAlarm.class);

	}
}
