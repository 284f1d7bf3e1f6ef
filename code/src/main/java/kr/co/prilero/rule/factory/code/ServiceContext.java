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
		ComponentRegister component = ComponentRegister.getInstance();
		component.add(GenerateId.class);
		component.add(CreateId.class);
		component.add(CreateSplitId.class);
		component.add(ApplySplitId.class);
		component.add(GenerateSplitId.class);
		component.add(ApplyId.class);
	}

	/**
	 * Removes the same six classes that start adds. Keep both lists in step so nothing stays
	 * registered after stop.
	 */
	public static void stop() {
		ComponentRegister component = ComponentRegister.getInstance();
		component.remove(GenerateId.class);
		component.remove(CreateId.class);
		component.remove(CreateSplitId.class);
		component.remove(ApplySplitId.class);
		component.remove(GenerateSplitId.class);
		component.remove(ApplyId.class);
	}
}
