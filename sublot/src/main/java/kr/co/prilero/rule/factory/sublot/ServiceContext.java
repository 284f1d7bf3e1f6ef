/*
 * Registers the sub-lot handlers with the shared ComponentRegister on start, and removes the same
 * six classes on stop.
 */
package kr.co.prilero.rule.factory.sublot;

import kr.co.prilero.core.control.ComponentRegister;

public class ServiceContext {
	
	/**
	 * <pre>
	 * 업무별 Component를 등록하는 역할을한다.
	 * </pre>
	 */
	public static void start() {
		// Keep this list and the one in stop in step, because stop removes only the classes it
		// names.
		ComponentRegister register = ComponentRegister.getInstance();
		
		register.add(CreateSubLot.class);
		
		register.add(DefectSubLot.class);
		
		register.add(ScrapSubLot.class);
		
		register.add(ModifySubLotAttr.class);
		
		register.add(TransferLot.class);
		
		register.add(SplitSubLot.class);
	}
	

	/**
	 * <pre>
	 * 업무별 Component를 삭제하는 역할을한다.
	 * </pre>
	 */
	public static void stop() {
		ComponentRegister register = ComponentRegister.getInstance();

		register.remove(CreateSubLot.class);

		register.remove(DefectSubLot.class);

		register.remove(ScrapSubLot.class);
		
		register.remove(ModifySubLotAttr.class);
		
		register.remove(TransferLot.class);
		
		register.remove(SplitSubLot.class);
	}
}
