/*
 * Adds a fixed group of process-path rule classes to the instance returned by
 * ComponentRegister.getInstance and removes them again, so the two static methods form a start and
 * stop pair. start adds thirteen classes and stop removes the same thirteen in the same order. A
 * class added to one list must also be added to the other, or it stays registered after stop.
 */
package kr.co.prilero.rule.factory.processpath.util;

import kr.co.prilero.core.control.ComponentRegister;
import kr.co.prilero.rule.factory.processpath.GetProcessPathByProductDef;
import kr.co.prilero.rule.factory.processpath.IsOriginalProcessDef1;
import kr.co.prilero.rule.factory.processpath.IsOriginalProcessDef2;
import kr.co.prilero.rule.factory.processpath.getLastDegree;
import kr.co.prilero.rule.factory.processpath.isOriginalProcessDef;
import kr.co.prilero.rule.factory.processpath.isSamePathBetweenProcessDefAndPath;
import kr.co.prilero.rule.factory.processpath.moveNext;
import kr.co.prilero.rule.factory.processpath.moveOn;
import kr.co.prilero.rule.factory.processpath.movePath;
import kr.co.prilero.rule.factory.processpath.moveTo;
import kr.co.prilero.rule.factory.processpath.moveToAlterPath;
import kr.co.prilero.rule.factory.processpath.moveToReworkPath;
import kr.co.prilero.rule.factory.processpath.pathFinder;

public class ServiceContext {
	
	/**
	 * Each call passes a Class object rather than an instance, so the register receives only the
	 * rule types here.
	 */
	public static void start() {
		ComponentRegister register = ComponentRegister.getInstance();
		register.add(IsOriginalProcessDef1.class);
		register.add(getLastDegree.class);
		register.add(isOriginalProcessDef.class);
		register.add(IsOriginalProcessDef2.class);
		register.add(isSamePathBetweenProcessDefAndPath.class);
		register.add(moveNext.class);
		register.add(moveOn.class);
		register.add(movePath.class);
		register.add(moveTo.class);
		register.add(moveToAlterPath.class);
		register.add(moveToReworkPath.class);
		register.add(pathFinder.class);
		register.add(GetProcessPathByProductDef.class);
	}
	
	/**
	 * Removal goes through the same getInstance call as start, so it acts on the register that
	 * start filled.
	 */
	public static void stop() {
		ComponentRegister register = ComponentRegister.getInstance();
		register.remove(IsOriginalProcessDef1.class);
		register.remove(getLastDegree.class);
		register.remove(isOriginalProcessDef.class);
		register.remove(IsOriginalProcessDef2.class);
		register.remove(isSamePathBetweenProcessDefAndPath.class);
		register.remove(moveNext.class);
		register.remove(moveOn.class);
		register.remove(movePath.class);
		register.remove(moveTo.class);
		register.remove(moveToAlterPath.class);
		register.remove(moveToReworkPath.class);
		register.remove(pathFinder.class);
		register.remove(GetProcessPathByProductDef.class);
	}
	
}
