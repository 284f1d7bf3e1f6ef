/*
 * Runs SQL for a message body: a raw QueryString goes straight to QueryProvider, otherwise the
 * body's type, id, procedure and parameter pick a registered query, a stored procedure or a query
 * catalogue listing. doWork keeps the message in _message, and invoke and the result setters read
 * the head and write the result through that field. Procedure calls build parameters, execute
 * through SQLService, then turn out values and result sets into plain lists and maps. For the
 * dotnet agent results take a table shape of TableName, Columns and Rows, and
 * SMServiceProxy.commit records the call and its row counts.
 */
package kr.co.prilero.rule.common.querys.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.prilero.common.util.DataUtils;
import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.common.util.QueryExecType;
import kr.co.prilero.common.util.QueryProvider;
import kr.co.prilero.core.control.ComponentAdapter;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.control.IComponentContext;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.dto.IDataList;
import kr.co.prilero.core.dto.exception.UnsupportedException;
import kr.co.prilero.core.exception.InvalidArgumentsException;
import kr.co.prilero.core.exception.InvalidDataException;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.log.Log;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.core.sql.IDataSourceInfo;
import kr.co.prilero.core.sql.IResultDataSet;
import kr.co.prilero.core.sql.ISQLStoredProcedure;
import kr.co.prilero.core.sql.ISQLStoredProcedureParameter;
import kr.co.prilero.core.sql.ISQLStoredProcedureResult;
import kr.co.prilero.core.sql.ParameterPositionType;
import kr.co.prilero.core.sql.SQLDataSourceConstant;
import kr.co.prilero.core.sql.SQLService;
import kr.co.prilero.core.sql.exception.DatabaseException;
import kr.co.prilero.core.sql.exception.NoDataSourceInfoFoundException;
import kr.co.prilero.core.sql.support.BasicDataSource;
import kr.co.prilero.core.util.StringUtils;
import kr.co.prilero.rule.common.querys.support.SMServiceProxy;

/**
 * SQL Query를 실행 하는 component 
 * 
 * act 메시지의 body부를 분석 하여 QueryProvider를 이용 query를 실행 한다.
 */
public class Query implements IComponentBean<IMessage> {

	/**
	 * Key under which procedure result sets are stored in the returned data, kept apart from
	 * out-parameter names.
	 */
	public final static String DEF_RESULTTYPE = "__RESULT__";
	/**
	 * Message of the current call, set by doWork; invoke reads its head without a null check, so
	 * the field must be set before invoke runs.
	 */
	private IMessage _message = null;

	/**
	 * 생성자
	 */
	public Query() {}

	
	@Override
	public Object doWork(IMessage message) throws Throwable {

		// Stored before dispatch so every later helper writes its result into this same message.
		_message = message;
		IData jmsg = message.get();
		IData body = jmsg.get("body");
		String qs = body.getString("QueryString");
		// An empty or missing QueryString means the body names a registered query or procedure
		// instead of carrying raw SQL.
		if(StringUtils.isNullOrEmpty(qs)) {
			invokeData(body);
		} else {
			IData params = body.get("parameter"); 
			invokeQuery(qs, params, body.getString("dbms"));
		}
		return null;
	}//end doWork


	void invokeQuery(String query, IData params, String dbms) throws DatabaseException, SystemException {

		// An empty parameter object counts the same as none and uses the parameterless overload.
		if(params == null || params.size() == 0) {
			setMessageResult(QueryProvider.selectForResultSet(query, dbms));
		} else {
			setMessageResult(QueryProvider.selectForResultSet(query, params.toMap(), dbms));
		}
	}//end invokeQuery
	

	void invokeData(IData body) throws SystemException {

		ParameterPositionType ppt = ParameterPositionType.of(body.getString("bindType"));
		QueryExecType type = QueryExecType.of(body.getString("type"));
		String dbms = body.getString("dbms");
		String id = body.getString("id");
		String version = body.getString("version");
		IData parameter = body.get("parameter");
		// With no explicit type, the three catalogue ids win first, then a non-empty procedure
		// name, which also replaces id as the name to call, else a registered query. Example: id
		// "X" with procedure "P" runs procedure P.
		if(type == QueryExecType.None ) {
			String procedure = body.getString("procedure");
			if("GETUXQUERYLIST".equals(id)) {
				type = QueryExecType.QueryList;
			} else if("GETUXQUERYIDLIST".equals(id)) {
				type = QueryExecType.QueryIDList;
			} else if("GETUXQUERYVERLIST".equals(id)) {
				type = QueryExecType.QueryVersionList;
			} else if(!StringUtils.isNullOrEmpty(procedure)) {
				type = QueryExecType.Procedure;
				id = procedure;
			} else {
				type = QueryExecType.Query;
			}
		}
		invoke(type, ppt, id, version, parameter, dbms);
	}//end invokeData


	public void invoke(QueryExecType type, ParameterPositionType ppt, String id, String version, IData parameter, String dbms) throws SystemException {
		// An empty dbms falls back to the default data source name.
		if(StringUtils.isNullOrEmpty(dbms)) {
			dbms = BasicDataSource.getDefaultDataSourceName();
		}

		String strParameter = null;
		if(parameter != null) {
			strParameter = parameter.toString();
		}
		Log.info(this,  "Query.provider.call => Type: {0}, ID: {1}, Version: {2}, Parameter: {3}", type.toString(), id, version, strParameter);
		Map<String, Object> params = new HashMap<String, Object>();

		IData jmsg = _message.get();
		IData head = jmsg.get("head");
		String agent = head.getString("agent");
		// Records id, version and parameter text before running; the result setters later call
		// commit again with only a row count.
		SMServiceProxy.commit(id, version, strParameter, null);
		// dotnet callers get table-shaped results, so only Query and Procedure map to their
		// dataset variants; any other type, such as QueryList, raises a SystemException.
		if("dotnet".equals(agent)) {
			switch(type) {
				case Query:
					type = QueryExecType.QueryForDataset;
					break;
				case Procedure:
					type = QueryExecType.ProcedureForDataset;
					break;
				default:
					throw new SystemException("Query.provider.call.fail: Unsupported query type {0}", type);
			}
		}
		// Parameters are copied into a plain map, which stays empty rather than null when none are
		// given.
		if(parameter != null) {
			params.putAll(parameter.toMap());
		}
		// Plain variants go through the setMessageResult overloads and dataset variants through
		// setMessageResultToDataSet; catalogue listings ignore id, version and dbms.
		switch(type) {
			case Query:
				setMessageResult(QueryProvider.select(id, version, params, dbms));
				break;
			case QueryForDataset:
				setMessageResultToDataSet(QueryProvider.selectForResultSet(id, version, params, dbms));
				break;
			case Procedure:
				setMessageResult(execProcedure(id, params, dbms, ppt));
				break;
			case ProcedureForDataset:
				setMessageResultToDataSet(execProcedureForDataSet(id, params, dbms, ppt));
				break;
			case QueryList:
				setMessageResult(QueryProvider.getQueryList());
				break;
			case QueryIDList:
				setMessageResult(QueryProvider.getQueryIdList());
				break;
			case QueryVersionList:
				setMessageResult(QueryProvider.getQueryVersionList());
				break;
			default:
				throw new DatabaseException("Query.provider.call.fail: unsupported SQL Execute Type: {0}, {1}", id, version);
		}
	}//end invoke


	/**
	 * Builds and runs a stored procedure call, one parameter per entry chosen by form: a name
	 * starting with @ becomes an out cursor parameter named without the @, a Map or IData value is
	 * an explicit descriptor with value, index, valueType and columnType, and any other value is
	 * an in parameter whose SQL type is inferred from its Java class.
	 */
	private ISQLStoredProcedureResult execProcedureForResultSet(String name,
									Map<String, Object> parameter,
									String dbms,
									ParameterPositionType ppt) 
									throws DatabaseException, InvalidDataException, UnsupportedException, InvalidArgumentsException {


		ISQLStoredProcedure proc = SQLService.createStoredProcedure(name, dbms);
		proc.setParameterPositionType(ppt);
		Map<String, Object> transParameters = new HashMap<String, Object>();
		setTransParameter(transParameters, _message);
		List<String> outParam = new ArrayList<String>();
		String key = null;
		Object value = null;
		for(Map.Entry<String, Object> entry : parameter.entrySet()) {
			// The name is normalized by QueryProvider before the @ test, so the test applies to
			// the normalized form.
			key = QueryProvider.getValidName(entry.getKey());
			value = entry.getValue();
			ISQLStoredProcedureParameter param = null;
			if(key.startsWith("@")) {
				// '@' prefixed names are out parameters (cursor)
				key = key.substring(1);
				outParam.add(key);
				param = proc.createParameter();
				param.setName(key);
				param.setColumnType(java.sql.DatabaseMetaData.procedureColumnOut);
				param.setValueType(getCurrentSqlCursorType());
			} else if((value instanceof Map) || (value instanceof IData) ) {
				IData pdata = DataRepository.create(value);
				param = proc.createParameter(key);
				param.setValue(pdata.getObject("value"));
				param.setPosition(pdata.getInteger("index"));
				param.setValueType(pdata.getInteger("valueType"));
				param.setColumnType(pdata.getInteger("columnType"));
			} else {
				param = proc.createParameter(key, value, getParameterValueType(value));
			}
			proc.addParameter(param);
		}//end for
		return proc.execute();
	}


	/**
	 * Maps a Java value to a java.sql.Types code. Example: Integer 5 gives INTEGER and Long gives
	 * BIGINT; null, Boolean or any unlisted class falls back to VARCHAR.
	 */
	private int getParameterValueType(Object value) {

		int ret = java.sql.Types.VARCHAR; 
		if(value instanceof String) {
			ret = java.sql.Types.VARCHAR;
		} else if(value instanceof Integer) {
			ret = java.sql.Types.INTEGER;
		} else if(value instanceof Double) {
			ret = java.sql.Types.DOUBLE;
		} else if(value instanceof Float) {
			ret = java.sql.Types.FLOAT;
		} else if(value instanceof Long) {
			ret = java.sql.Types.BIGINT;
		} else if(value instanceof Date) {
			ret = java.sql.Types.DATE;
		} 
		return ret;
	}


	/**
	 * Returns REF_CURSOR unless the default data source's URL starts with jdbc:oracle:, in which
	 * case it returns the code -10.
	 */
	private int getCurrentSqlCursorType() throws NoDataSourceInfoFoundException, UnsupportedException {

		int ret = java.sql.Types.REF_CURSOR;
		IDataSourceInfo dsi = BasicDataSource.getDataSourceInfo();
		String url = dsi.getString(SQLDataSourceConstant.Url);
		if(url.startsWith("jdbc:oracle:")) {
			ret = -10;
		}
		return ret;
	}



	/**
	 * Turns a procedure out value into plain data by matching the runtime class's simple name
	 * case-insensitively. Result sets become their row lists, or an empty list when there is none;
	 * BLOB and CLOB go through DataUtils; an ArrayList becomes one row list per result set item,
	 * dropping items of other classes. Example: an ArrayList holding a ResultDataSet and a String
	 * yields a list with one row list. Any other value is returned unchanged.
	 */
	private Object convertResultToValue(Object value) throws SystemException {

		if(value == null) return value;
		String type = value.getClass().getSimpleName();
		String upper = type.toUpperCase();
		switch(upper) {
			case "IRESULTDATASET":
			case "RESULTDATASET":
				IDataList list = ((IResultDataSet)value).getRowList();
				if(list != null) {
					return list.toList();
				} 
				return DataRepository.create("[]");
			case "BLOB":
				return DataUtils.toBlob(value);
			case "CLOB":
				return DataUtils.toClob(value);
			case "ARRAYLIST":
				List<Collection<?>> rel = new ArrayList<Collection<?>>();
				List<?> item = (List<?>)value;
				String itemType = null;
				for(Object o : item) {
					itemType = o.getClass().getSimpleName();
					switch(itemType.toUpperCase()) {
						case "IRESULTDATASET":
						case "RESULTDATASET":
							list = ((IResultDataSet)o).getRowList();
							if(list != null) {
								rel.add(list.toList());
							} else {
								rel.add(new ArrayList<Map<String, Object>>());
							}
							break;
					}
				}
				return rel;
		}
		return value;
	}//end convertResultToValue


	/**
	 * Plain form of a procedure call: each out parameter is stored under its own name after
	 * convertResultToValue, and all returned result sets go under DEF_RESULTTYPE as a list of row
	 * lists, or an empty list when none came back.
	 */
	private IData execProcedure(String name, Map<String, Object> parameter, String dbms, ParameterPositionType ppt) throws SystemException {

		ISQLStoredProcedureResult result = execProcedureForResultSet(name, parameter, dbms, ppt);
		IData sets = DataRepository.create();
		for(String key : result) {
			sets.set(key, convertResultToValue(result.getParameterObject(key)));
		}
		List<IResultDataSet> dsl = result.getResultSet();
		if(dsl == null || dsl.size() == 0) {
			sets.set(DEF_RESULTTYPE, DataRepository.createList("[]"));
			return sets;
		}
		IDataList dl = null;
		List<List<Map<String, Object>>> list = new ArrayList<List<Map<String, Object>>>();
		for(IResultDataSet ds : dsl) {
			dl = ds.getRowList();
			// Result sets without a row list are skipped, so positions in this list can differ
			// from result set positions.
			if(dl != null) list.add(dl.toList());
		}
		sets.set(DEF_RESULTTYPE, list);
		return sets;
	}//end execProcedure


	/**
	 * Dataset form: DEF_RESULTTYPE holds one IResultDataSet rather than rows. Out values that are
	 * lists or result sets set DEF_RESULTTYPE, others are stored converted under their own names,
	 * and a non-null last result set then overrides that entry. With no out parameters the last
	 * result set is used directly, possibly null.
	 */
	private IData execProcedureForDataSet(String name, Map<String, Object> parameter, String dbms, ParameterPositionType ppt) throws SystemException {

		ISQLStoredProcedureResult result = execProcedureForResultSet(name, parameter, dbms, ppt);
		name = result.getName();
		IData sets = DataRepository.create();
		if(result.getParameterSize() != 0) {
			Object obj = null;
			for(String key : result) {
				obj = result.getParameterObject(key);
				if(obj instanceof List) {
					sets.set(DEF_RESULTTYPE, result.getLastResultSet());
				} else if(obj instanceof IResultDataSet) {
					sets.set(DEF_RESULTTYPE, obj);
				} else {
					sets.set(key, convertResultToValue(obj));
				}
			}
			IResultDataSet rds = result.getLastResultSet();
			if(rds != null) {
				sets.set(DEF_RESULTTYPE, rds);
			}
		} else {
			sets.set(DEF_RESULTTYPE, result.getLastResultSet());
		}
		return sets;
	}//end execProcedureForDataSet


	/**
	 * Copies the message's transaction entries into parameters with upper-cased keys, falling back
	 * to the current component context's message when none is passed. A missing message, data or
	 * transaction leaves parameters unchanged; any exception is logged as a warning and swallowed.
	 */
	private void setTransParameter(Map<String, Object> parameters, IMessage message) {

		try {
			IMessage msg = message;
			if(msg == null) {
				@SuppressWarnings("unchecked")
				IComponentContext<IMessage> adapter = (IComponentContext<IMessage>)ComponentAdapter.getCurrentContext();
				if(adapter != null) {
					msg = adapter.get();
				}
			}
			if(msg == null) return;
			IData data = msg.get();
			if(data == null) return;
			IData trans = data.get("transaction");
			if(trans == null) return;
			Map<String, Object> transMap = trans.toMap();
			for(Map.Entry<String, Object> val : transMap.entrySet()) {
				parameters.put(val.getKey().toUpperCase(), val.getValue());
			}
		} catch(Exception e) {
			Log.warn(QueryProvider.class, "Query.provider.transaction.set2.fail", e.getMessage());
		}
		return;
	}//end setTransParameter


	/**
	 * Writes result.data as a resultset list holding one table, creating result when absent; a
	 * null result leaves the message untouched and commits no row count.
	 */
	private void setMessageResultToDataSet(IResultDataSet result) throws SystemException {

		if(result == null) return;
		IData jmsg = _message.get();
		IData resl = jmsg.get("result");
		if(resl == null) {
			jmsg.set("result",  DataRepository.create());
			resl = jmsg.get("result");
		}

		// Clearing data first makes a repeated call replace, not merge with, an earlier result.
		resl.remove("data");
		IData resultData = resl.set("data",  DataRepository.create());
		IDataList resultSet = resultData.createList("resultset");

		resultSet.add(convertResultDataSetToDataSet(result));
		SMServiceProxy.commit(null, null, null, result.getRowSize());
	}//end setMessageResultToDataSet


	private void setMessageResultToDataSet(IData data) throws SystemException {

		if(data == null) return;
		IData jmsg = _message.get();
		IData resl = jmsg.get("result");
		if(resl == null) {
			jmsg.set("result",  DataRepository.create());
			resl = jmsg.get("result");
		}
		resl.remove("data");
		// The table comes from DEF_RESULTTYPE; when absent, convertResultDataSetToDataSet returns
		// null and that null becomes the single table entry.
		IResultDataSet result = data.get(DEF_RESULTTYPE);

		IData resultData = resl.set("data",  DataRepository.create());
		IDataList resultSet = resultData.createList("resultset");
		resultSet.add(convertResultDataSetToDataSet(result));

		Object item = null;
		IData parameter = resultData.create("parameter");
		// Every other non-null entry goes into result.data.parameter, with nested result sets
		// turned into the same table shape.
		for(String key : data) {
			if(key.equals(DEF_RESULTTYPE)) {
				continue;
			} 
			item = data.getObject(key);
			if(item == null) {
				continue;
			} else if(item instanceof IResultDataSet) {
				parameter.set(key, convertResultDataSetToDataSet((IResultDataSet)item));
			} else {
				parameter.set(key, item);
			}
		}
		SMServiceProxy.commit(null, null, null, result == null ? 0 : result.getRowSize());
	}//end setMessageResultToDataSet


	/**
	 * Wraps a result set as a table: TableName fixed to "result", Columns from its column set and
	 * Rows from its row list; null input gives null.
	 */
	private IData convertResultDataSetToDataSet(IResultDataSet result) {

		if(result == null) return null;
		IData ret = DataRepository.create();
		ret.set("TableName", "result");
		if(result != null) {
			ret.set("Columns", result.getColumnSet());

			ret.set("Rows", result.getRowList());
		}
		return ret;
	}


	/**
	 * List results also commit their row count, so data must be non-null since its size is read.
	 */
	private void setMessageResult(List<Map<String, Object>> data) throws SystemException {

		// Without a message the message-less MessageUtils overload is used.
		if(_message == null) {
			MessageUtils.setResult(data);
		} else {
			MessageUtils.setResult(_message, data);
		}
		SMServiceProxy.commit(null, null, null, data.size());
	}


	/**
	 * Unlike the other overloads, no row count is committed here.
	 */
	private void setMessageResult(IData data) throws SystemException {

		if(_message == null) {
			MessageUtils.setResult(data);
		} else {
			MessageUtils.setResult(_message, data);
		}
	}


	/**
	 * Sends the result set in table shape; the commit reads data's row size, so data must be
	 * non-null.
	 */
	private void setMessageResult(IResultDataSet data) throws SystemException {

		IData result = convertResultDataSetToDataSet(data);
		if(_message == null) {
			MessageUtils.setResult(result);
		} else {
			MessageUtils.setResult(_message, result);
		}
		SMServiceProxy.commit(null, null, null, data.getRowSize());
	}
}//end Query
