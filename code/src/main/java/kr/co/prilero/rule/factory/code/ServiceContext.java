package kr.co.prilero.rule.factory.code;

import kr.co.prilero.core.control.ComponentRegister;

/**
 * 
 * @프로그램 설명 : 서비스 컴포넌트를 등록하고 해제함
 */
public class ServiceContext {
	/**
	 * Registers the components that the framework can dispatch.
	 */
	public static void start() {
		ComponentRegister register = ComponentRegister.getInstance();
		register.add(GenerateId.class);
		register.add(CreateId.class);
		register.add(CreateSplitId.class);
		register.add(ApplySplitId.class);
		register.add(GenerateSplitId.class);
		register.add(ApplyId.class);
	}

	/**
	 * Removes the same six classes that start adds. Keep both lists in step so nothing stays
	 * registered after stop.
	 */
	public static void stop() {
		ComponentRegister register = ComponentRegister.getInstance();
		register.remove(GenerateId.class);
		register.remove(CreateId.class);
		register.remove(CreateSplitId.class);
		register.remove(ApplySplitId.class);
		register.remove(GenerateSplitId.class);
		register.remove(ApplyId.class);
	}
}
