/*
 * Sends query execution details (id, version, parameters and size) to the component registered as
 * SMDefaultService. The two field-based overloads copy their non-null values into a Configuration
 * under sm.query.* keys and pass it to commit(Configuration). That method targets the named
 * destination with a new component context and invokes it.
 */
package kr.co.prilero.rule.common.querys.support;

import kr.co.prilero.core.config.Configuration;
import kr.co.prilero.core.control.ComponentRegister;
import kr.co.prilero.core.control.IComponentContext;
import kr.co.prilero.core.control.IComponentDestination;
import kr.co.prilero.core.exception.SystemException;

/**
 * SM 서비스 연동용 proxy 클래스로서, 쿼리 실행 정보를 SM 서비스 컴포넌트로 전달한다.
 * @package kr.co.prilero.rule.common.querys.support
 * @filename SMServiceProxy.java
 * @packageName kr.co.prilero.rule.common.querys.support
 */
public class SMServiceProxy {
	private static final ComponentRegister _cr = ComponentRegister.getInstance(); 
	public static final String DEF_SM_SERVICE = "SMDefaultService";
	
	public static void commit(String queryid, String version, String params, String size) throws SystemException { 
		// With no SMDefaultService registered, nothing is built or sent, so callers need no
		// registration check of their own.
		if (!_cr.contains(DEF_SM_SERVICE)) return;
		
		Configuration conf = new Configuration();
		if (queryid != null) conf.set("sm.query.id", queryid);
		if (version != null) conf.set("sm.query.version", version);
		if (params != null) conf.set("sm.query.parameter", params);
		if (size != null) conf.set("sm.query.size", size);
		commit(conf);
	}
	public static void commit(String queryid, String version, String params, int size) throws SystemException { 
		if (!_cr.contains(DEF_SM_SERVICE)) return;
		
		Configuration conf = new Configuration();
		if (queryid != null) conf.set("sm.query.id", queryid);
		if (version != null) conf.set("sm.query.version", version);
		if (params != null) conf.set("sm.query.parameter", params);
		// An int cannot be null, so the size key is always set here, even when it is zero.
		conf.set("sm.query.size", size);
		commit(conf);
	}	
	
	public static void commit(Configuration config) throws SystemException {
		// This overload does not check whether the service is registered before it looks up the
		// destination.
		if (config == null) return;
		IComponentDestination dest = ComponentRegister.getDestination(DEF_SM_SERVICE);
		IComponentContext<Configuration> ctx = ComponentRegister.getContext();			
		ctx.addDestination(dest);
		ctx.set(config);
		
		try {
			ctx.invoke();
		}catch (Throwable e) {
			throw new SystemException(e);
		}
	}
}
