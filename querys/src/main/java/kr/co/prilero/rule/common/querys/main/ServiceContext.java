/*
 * Registers the four query components with the shared ComponentRegister on start and removes the
 * same four on stop, wrapping any failure in SystemException. Messages can reach these components
 * only after start.
 */
package kr.co.prilero.rule.common.querys.main;

import kr.co.prilero.core.control.ComponentRegister;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.rule.common.querys.rule.CustomQuery;
import kr.co.prilero.rule.common.querys.rule.Query;
import kr.co.prilero.rule.common.querys.rule.QueryList;
import kr.co.prilero.rule.common.querys.rule.Querys;

/**
 * Database control 엔터 프라이즈 서비스 등록 자
 */
public class ServiceContext {

	public static void start() throws SystemException {

		try {
			ComponentRegister cfw = ComponentRegister.getInstance();
			//SQL Query component
			cfw.add(Query.class);
			// Registered under the name QueryService, which messages use as head.component; stop
			// removes it by that name.
			cfw.add("QueryService", Querys.class);
			cfw.add(QueryList.class);
			cfw.add(CustomQuery.class);
		} catch (Exception ex) {
			throw new SystemException(ex);
		}
	}

	public static void stop() throws SystemException {
		try {
			ComponentRegister cfw = ComponentRegister.getInstance();
			//SQL Query component
			cfw.remove(Query.class);
			cfw.remove("QueryService");
			cfw.remove(QueryList.class);
			cfw.remove(CustomQuery.class);
		} catch (Exception ex) {
			throw new SystemException(ex);
		}
	}

}//end ServiceContext
