/*
 * Runs a batch of stored queries, ad-hoc SQL strings and stored procedures described in a message
 * body, and writes each outcome into the message's result data under the same field name as its
 * request entry. doWork and invoke() pull the transaction, result and body sections from the
 * message; invoke(data, dbms) then picks a data source, detects Oracle or PostgreSQL from its JDBC
 * URL, and dispatches each entry by its executeType. Procedure entries go through
 * execProcedureForResultSet, which builds IN and OUT parameters, and their results are reshaped
 * into plain lists or Columns/Rows structures. After the loop, one SMServiceProxy.commit call
 * reports the ids, versions, parameters and row counts of the batch. _dbtype and _resultset are
 * per-instance state that invoke sets and later helper calls read.
 */
package kr.co.prilero.rule.common.querys.rule;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.prilero.common.util.DataUtils;
import kr.co.prilero.common.util.QueryExecType;
import kr.co.prilero.common.util.QueryProvider;
import kr.co.prilero.core.FrameEnvironment;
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
import kr.co.prilero.core.sql.ParameterColumnType;
import kr.co.prilero.core.sql.ParameterPositionType;
import kr.co.prilero.core.sql.ParameterValueType;
import kr.co.prilero.core.sql.SQLDataSourceConstant;
import kr.co.prilero.core.sql.SQLService;
import kr.co.prilero.core.sql.exception.DatabaseException;
import kr.co.prilero.core.sql.exception.NoDataSourceInfoFoundException;
import kr.co.prilero.core.sql.support.BasicDataSource;
import kr.co.prilero.core.sql.util.SQLUtils;
import kr.co.prilero.core.util.StringUtils;
import kr.co.prilero.rule.common.querys.support.SMServiceProxy;

/**
 *  <pre>
 *  프로시져/쿼리 실행 프로그램
 *  </pre>
 */
public class Querys implements IComponentBean<IMessage> {
	/**
	 * 프로시저 결과(resultSet) Key값
	 */
	public static final String DEF_RESULTTYPE = "__P$RESULT__";

	/**
	 * ORACLE 종류
	 */
	public static final int DEF_DB_ORACLE = 1;
	/**
	 * POSTGRESQL 종류
	 */
	public static final int DEF_DB_POSTGRESQL = 2;
	
	/**
	 * Stays 0 until invoke sees an Oracle or PostgreSQL URL. For any other URL invoke assigns
	 * nothing, so the previous value is kept. getCurrentSqlCursorType and execProcedureForDataSet
	 * branch on it.
	 */
	private int _dbtype = 0;
	
    private IMessage _message = null;
    /**
     * Container that invoke(data, dbms) writes each entry's result into. Only invoke() assigns it,
     * so the other overloads rely on an earlier invoke() call having set it.
     */
    private IData _resultset = null;
    
    
	public IMessage getMessage() { return _message; }
	public void setMessage(IMessage message) { _message = message; }
	
	@Override
	public Object doWork(IMessage message) throws Throwable {
		// Kept so that invoke() and the procedure path can read the same message. The method
		// itself always returns null; results go into the message instead.
		_message = message;
		invoke();
		return null;
	}
	
	/**
	 * <pre>
	 * 프로시져/쿼리 실행 메소드
	 * </pre>
	 * @throws SystemException [FATAL] 시스템 오류
	 */
	public void invoke() throws SystemException {
    	  
    	// The message is a precondition; every later step reads its sections.
    	if (_message == null) throw new InvalidArgumentsException("No message");
		
    	IData jmsg = _message.get();
        IData trans = jmsg.get("transaction");
        IData result = jmsg.get("result");
        IData body = jmsg.get("body");
        
    	// An existing non-empty result.data is reused. When it is missing or empty, a fresh
    	// container is stored and the value returned by set becomes the target.
    	_resultset = result.get("data");    	
    	
    	if (_resultset == null || _resultset.size() == 0) {
    		_resultset = result.set("data", DataRepository.create());
    	}
		
		// The transaction's dbms may be empty; the overload below then falls back to a default.
		invoke(body, trans.getString("dbms"));
	}

	/**
	 * <pre>
	 * 프로시져/쿼리 실행
	 *  - invoke() 호출 결과로 반환된 결과값을 넘겨받아 프로시져/쿼리 수행
	 * </pre>
	 * @param data 프로시져/쿼리 정보
	 * @throws DatabaseException [FATAL] 데이터베이스 오류
	 * @throws SystemException [FATAL] 시스템 오류
	 */
    public void invoke(IData data) throws DatabaseException, SystemException {		

    	// Uses the framework's default data source name, which the read-only system property can
    	// still override.
    	invoke(data, BasicDataSource.getDefaultDataSourceName());
    	
	}

    /**
	 * <pre>
	 * 프로시져/쿼리 실행
	 *  - invoke() 호출 결과로 반환된 결과값을 넘겨받아 프로시져/쿼리 수행
	 * </pre>
	 * @param data 프로시져/쿼리 정보
	 * @param dbms
	 * @throws DatabaseException [FATAL] 데이터베이스 오류
	 * @throws SystemException [FATAL] 시스템 오류
	 */
	public void invoke(IData data, String dbms) throws DatabaseException, SystemException {		
		// A null request does nothing at all, not even the commit report.
		if (data == null) return;
		
		// A non-empty read-only property wins over any dbms passed in; otherwise an empty dbms
		// falls back to the default. Example: with the property "ro" and dbms "main", dbms becomes
		// "ro".
		String rodb = FrameEnvironment.getSystemProperty("sf.database.default.readonly");
		if (!StringUtils.isNullOrEmpty(rodb)) dbms = rodb;
		else if (StringUtils.isNullOrEmpty(dbms)) dbms = BasicDataSource.getDefaultDataSourceName();
		IDataSourceInfo dsi = BasicDataSource.getDataSourceInfo(dbms);
		String url = dsi.getString(SQLDataSourceConstant.Url);
		
		// The URL prefix decides the database kind, which in turn selects cursor types and how
		// PostgreSQL cursor rows are unpacked.
		if (url.startsWith("jdbc:oracle:")) {
			_dbtype = DEF_DB_ORACLE;
		}
		else if (url.startsWith("jdbc:postgresql")) {
			_dbtype = DEF_DB_POSTGRESQL;
		}

		QueryExecType et = QueryExecType.None;
		ParameterPositionType ppt = ParameterPositionType.Auto;
		String ds = null;

		String id = null;
		String version = null;
		String query = null;
		IData params = null;

		Object value = null;
		Map<String, Object> parameter = null;
		
		// Collected only for the final commit report. records gets a row count only for query-type
		// entries, so it can be shorter than queryIds.
		List<String> queryIds = new ArrayList<>();
		List<String> versions = new ArrayList<>();
		List<String> records = new ArrayList<>();
		IDataList paramList = DataRepository.createList();
		
		// Iterating the IData yields its field names. Each field's value is one request entry, and
		// entries that are null are skipped.
		for  (String field : data) {
			IData dp = data.get(field);
			if (dp == null) continue;
			
			// Each entry carries its own executeType and bindType, so the entries of one batch can
			// mix queries and procedures.
			et = QueryExecType.of(dp.getString("executeType"));
			ppt = ParameterPositionType.of(dp.getString("bindType"));
			query = dp.getString("query");
			id = dp.getString("id");
			version = dp.getString("version");
			params = dp.get("parameter");

			// A per-entry dataSource overrides dbms, including a dbms already replaced by the
			// read-only property.
			if(dp.containsKey("dataSource")) {
				ds = dp.getString("dataSource");
			} else {
				ds = dbms;
			}
			
			// Recorded before execution. If any entry throws, the exception leaves the loop before
			// commit is called, while the results of earlier entries stay in _resultset.
			queryIds.add(id);
			versions.add(version);
			paramList.add(params);
			
			// A missing parameter section yields a null map, which the query and procedure paths
			// treat as "no parameters".
			if (params != null) {
				parameter = params.toMap();
			} else {
				parameter = null;
			}
			
			List<?> retList = null;
			
			switch (et) {
			    case Query:
			    	retList = QueryProvider.select(id, version, parameter, ds);
			    	value = retList;
			    	records.add(retList.size()+"");
			    	break;
	            case QueryString:
	            	retList = invokeQuery(query, parameter, ds);
	            	value = retList;
	            	records.add(retList.size()+"");
	                break;
			    // Returns a Columns/Rows structure instead of a plain row list, and counts rows
			    // from the result set itself.
			    case QueryForDataset:
			    	IResultDataSet rds = QueryProvider.selectForResultSet(id, version, parameter, ds);
			    	value = convertResultDataSetToDataSet(rds);
			    	records.add(rds.getRowSize()+"");
			    	break;
			    // Procedure results add nothing to records.
			    case Procedure:
                    value = execProcedure(id, parameter, ds, ppt);
			    	break;
			    case ProcedureForDataset:
                    value = execProcedureForDataSet(id, parameter, ds, ppt);
			    	break;
			    case QueryList:
			    	retList = QueryProvider.getQueryList();
                    value = retList;
			    	records.add(retList.size()+"");
                    break;
			    case QueryIDList:
			    	retList = QueryProvider.getQueryIdList();
			    	value = retList;
			    	records.add(retList.size()+"");
                    break;
			    case QueryVersionList:
			    	retList = QueryProvider.getQueryVersionList();
			    	value = retList;
			    	records.add(retList.size()+"");
                    break;
			    // QueryExecType.None, the value in effect when executeType does not map to a known
			    // type, ends up here and aborts the batch with the entry's id and version.
			    default:
                    throw new DatabaseException("Query.provider.call.fail: unsupported SQL Execute Type: {0}, {1}", id, version);
			}
			
			// The response uses the same field name as the request entry, so a caller can match
			// results to requests.
			_resultset.set(field, value);
		}
		
		// Ids and versions are joined with ", " but records with "," only. For example, two
		// queries returning 3 and 0 rows report "3,0".
		SMServiceProxy.commit(String.join(", ", queryIds), String.join(", ", versions), paramList.toString(), String.join(",", records));
		
	}

	/**
	 * <pre>
	 * 쿼리 수행(Query문 직접 입력(Query문, Map))
	 * </pre>
	 * @param query 쿼리문
	 * @param params 바인드 파라미터
	 * @param dbms
	 * @return 쿼리 수행 결과
	 * @throws DatabaseException [FATAL] 데이터베이스 오류
	 * @throws SystemException [FATAL] 시스템 오류
	 */
    List<?> invokeQuery(String query, Map<String, Object> params, String dbms) throws DatabaseException, SystemException {
        // A null or empty map selects the overload without bind parameters.
        if (params == null || params.size() == 0) {
            return SQLService.select(query, dbms);
        } else {
            return SQLService.select(query, params, dbms);
        }
    }
    
    /**
     * <pre>
     * 쿼리 수행(Query문 직접 입력(Query문, DataSet)) 
     * </pre>
     * @param query 쿼리문
     * @param params 바인드 파라미터
     * @param dbms
     * @return 쿼리 수행 결과
     * @throws DatabaseException [FATAL] 데이터베이스 오류
     * @throws SystemException [FATAL] 시스템 오류
     */
    IResultDataSet invokeQueryForDataSet(String query, IData params, String dbms) throws DatabaseException, SystemException {
        // Same split as invokeQuery, converting the IData to a map only when it has entries.
        if (params == null || params.size() == 0) {
            return QueryProvider.selectForResultSet(query, dbms);
        } else {
            return QueryProvider.selectForResultSet(query, params.toMap(), dbms);
        }
    }
    
    /**
     * <pre>
     * Procedure 실행(ResultDataSet)
     * </pre>
     * @param name Procedure ID
     * @param parameter 바인드 파라미터
     * @param dbms
     * @param ppt 
     * @return 프로시져 수행 결과
     * @throws InvalidArgumentsException
     * @throws DatabaseException [FATAL] 데이터베이스 오류
     * @throws UnsupportedException
     * @throws InvalidDataException
     */
    private ISQLStoredProcedureResult execProcedureForResultSet(String name, Map<String, Object> parameter, String dbms, ParameterPositionType ppt) throws DatabaseException, InvalidDataException, UnsupportedException, InvalidArgumentsException {
        // Creates the procedure for the given name on the given data source. The ppt value passed
        // to setParameterPositionType applies to every parameter added below.
        ISQLStoredProcedure proc = SQLService.createStoredProcedure(name, dbms);
        
        proc.setParameterPositionType(ppt);
        
        Map<String, Object> transParameters = new HashMap<String, Object>();
        setTransParameter(transParameters, _message);
        
        List<String> outParam = new ArrayList<>();
        
        ISQLStoredProcedureParameter param = null;
        String key = null;
        Object value = null;
        
        // With no parameter map, the procedure runs without any parameters being added.
        if (parameter == null ) {
            return proc.execute();
        }
        
        for(Map.Entry<String, Object> entry : parameter.entrySet()) {
            // The key is normalized through getValidName before the "@" check, so the prefix test
            // sees the normalized form.
            key = QueryProvider.getValidName(entry.getKey());
            value = entry.getValue();
            param = null;
            
            /**
             * OUT 파라미터 설정
             **/
            if(key.startsWith("@")) {
                // An "@"-prefixed key becomes an OUT parameter named without the prefix, and its
                // map value is ignored. Example: "@_CUR" gives an OUT parameter "_CUR" with the
                // database's cursor type.
                key = key.substring(1);
                outParam.add(key);
                param = proc.createParameter();
                param.setName(key);
                param.setColumnType(java.sql.DatabaseMetaData.procedureColumnOut);
                param.setValueType(getCurrentSqlCursorType());
            }
            else {
                /**
                 * param eg. "@_CUR", "IN", "cursor" 
                 */
                if (value instanceof Map || value instanceof IData) {
                    // A map value describes the parameter fully, through the keys value, index,
                    // type or valueType, and direction or columnType.
                    IData pdata = DataRepository.create(value);
                    String type = pdata.getString("type");
                    String direction = pdata.getString("direction");                    
                    
                    param = proc.createParameter(key);
                    param.setValue(pdata.getObject("value"));
                    param.setPosition( pdata.getInteger("index") );

                    // A non-blank textual type takes precedence over the numeric valueType. The
                    // same rule holds for direction versus columnType.
                    if(type != null && type.trim().length() > 0) {
                        param.setValueType(convertStringToSqlType(type));
                    }
                    else {
                        param.setValueType(pdata.getInteger("valueType"));
                    }
                    
                    if(direction != null && direction.trim().length() > 0) {
                        param.setColumnType(ParameterColumnType.of(direction).toInt());
                    }
                    else {
                        param.setColumnType(pdata.getInteger("columnType"));
                    }
                }
                /**
                 * param eg. "xxx"
                 * param eg. 1
                 */
                else {
                    // A plain value becomes an IN parameter whose SQL type is inferred from its
                    // Java class.
                    param = proc.createParameter(key, value, getParameterValueType(value));
                }
            }
            
            proc.addParameter(param);
        }
        
        return proc.execute();
    }
    
    /**
     * Maps common Java value classes to java.sql.Types. null, Boolean, BigDecimal and any other
     * class fall back to VARCHAR. Because instanceof is used, java.util.Date subclasses such as
     * java.sql.Timestamp also map to DATE.
     */
    private int getParameterValueType(Object value) {
        if(value instanceof String) {
            return java.sql.Types.VARCHAR;
        }
        else if(value instanceof Integer) {
            return java.sql.Types.INTEGER;
        }
        else if(value instanceof Long) {
            return java.sql.Types.BIGINT;
        }
        else if(value instanceof Double) {
            return java.sql.Types.DOUBLE;
        }
        else if(value instanceof Float) {
            return java.sql.Types.FLOAT;
        }
        else if(value instanceof Date) {
            return java.sql.Types.DATE;
        }
        return java.sql.Types.VARCHAR;
    }
    
    /**
     * When _dbtype is Oracle, returns -10, marked here as the Oracle cursor code. Every other
     * database, including an undetected one, gets the standard REF_CURSOR.
     */
    private int getCurrentSqlCursorType() {
        switch(_dbtype) {
            case(DEF_DB_ORACLE) : return -10; // ORACLE
            default : return java.sql.Types.REF_CURSOR;
        }
    }
    
    private int convertStringToSqlType(String v) throws NoDataSourceInfoFoundException, UnsupportedException {
        
        // A null type name means VARCHAR.
        if(v == null) {
            return java.sql.Types.VARCHAR;
        }
        
        // "cursor" matches case-insensitively and resolves per database. Any other name is passed
        // to ParameterValueType.of unchanged.
        switch(v.toUpperCase()) {
            case("CURSOR") : return getCurrentSqlCursorType(); 
            default : return ParameterValueType.of(v).toInt();
        }
        
    }

    /**
     * <pre>
     * 프로시저 결과값을 객체로 변환
     * - ResultDataSet to List
     * - Blob to byte[]
     * - Clob to String
     * - ArrayList<IResultDataSet> to ArrayList<Collection<?>>
     * </pre>
     * @param v 변환 대상 객체
     * @return 변환 결과값
     * @throws SystemException [FATAL] 시스템 오류
     */
    private Object convertResultToValue(Object v) throws SystemException {
        
        if(v == null) return v;
        
        // Dispatch goes by simple class name, not instanceof. Only classes named ResultDataSet or
        // IResultDataSet are converted; other result-set implementations pass through unchanged.
        String type = v.getClass().getSimpleName();
        
        switch(type.toUpperCase()) {
            case("RESULTDATASET") :
            case("IRESULTDATASET") :
                IDataList list = ((IResultDataSet)v).getRowList();
                // A result set without a row list becomes DataRepository.create("[]") rather than
                // an empty list.
                if (list != null) return list.toList();
                else return DataRepository.create("[]");
             
            case("BLOB") : return DataUtils.toBlob(v);
                
            case("CLOB") : return DataUtils.toClob(v);
                
            // Only a class whose simple name is ArrayList takes this branch. Elements that are not
            // result sets are dropped, so a list holding one result set and one string yields a
            // list with a single row list.
            case("ARRAYLIST") : 
                List<Collection<?>> rel = new ArrayList<Collection<?>>();
                List<?> item = (List<?>)v;
                String itemType = null;
            
                for(Object o : item) {
                    itemType = o.getClass().getSimpleName();
                    
                    switch(itemType.toUpperCase()) {
                        case("RESULTDATASET") :
                        case("IRESULTDATASET") :
                            IDataList rlist = ((IResultDataSet)o).getRowList();
                            if (rlist != null) rel.add(rlist.toList());
                            else rel.add(new ArrayList<Object>());
                            break;
                    }
                }
            
                return rel;
                
            default : return v;
        }
           
    }
    
    /**
     * <pre>
     * 프로시저 결과값을 객체로 변환(for .NET)
     * - ResultDataSet to IData( 결과 IData 는 Columns, Rows 항목 포함 IData )
     * - Blob to byte[]
     * - Clob to String
     * - ArrayList<IResultDataSet> to ArrayList<IData>
     * </pre>
     * @param v 변환 대상 객체
     * @return 변환 결과값
     * @throws SystemException [FATAL] 시스템 오류
     */
    private Object convertResultToValueForDotnet(Object v) throws SystemException {
        
        // Same dispatch as convertResultToValue, except result sets become Columns/Rows
        // structures.
        if(v == null) return v;
        
        String type = v.getClass().getSimpleName();
        
        switch(type.toUpperCase()) {
            case("RESULTDATASET") :
            case("IRESULTDATASET") : return convertResultDataSetToDataSet( (IResultDataSet)v );
             
            case("BLOB") : return DataUtils.toBlob(v);
                
            case("CLOB") : return DataUtils.toClob(v);
                
            case("ARRAYLIST") : 
                List<IData> rel = new ArrayList<>();
                List<?> item = (List<?>)v;
                String itemType = null;
            
                for(Object o : item) {
                    itemType = o.getClass().getSimpleName();
                    
                    switch(itemType.toUpperCase()) {
                        case("RESULTDATASET") :
                        // Non-result-set elements fall through without being added, so the
                        // returned list holds only converted result sets.
                        case("IRESULTDATASET") : rel.add( convertResultDataSetToDataSet((IResultDataSet)o) );
                    }
                }
            
                return rel;
                
            default : return v;
        }
           
    }

    /**
     * <pre>
     * Procedure 실행
     * </pre>
     * @param name Procedure ID
     * @param parameter 바인드 파라미터
     * @param dbms
     * @param ppt
     * @return 프로시저 수행 결과
     * @throws InvalidArgumentsException
     * @throws DatabaseException [FATAL] 데이터베이스 오류
     * @throws UnsupportedException
     * @throws InvalidDataException
     */
    private IData execProcedure(String name, Map<String, Object> parameter, String dbms, ParameterPositionType ppt) throws SystemException {
        
        // Runs the procedure, then flattens its OUT parameters and result sets into one IData.
        ISQLStoredProcedureResult result = execProcedureForResultSet(name, parameter, dbms, ppt);
        
        IData sets = DataRepository.create();
        IDataSourceInfo dsi = BasicDataSource.getDataSourceInfo(dbms);
        
        // Checks the URL of this data source directly rather than reading _dbtype, so it reflects
        // the dbms actually used for this entry.
        boolean pgsql = dsi.getString(SQLDataSourceConstant.Url).indexOf("jdbc:postgresql") >= 0;
        
        // Iterating the result yields OUT parameter names. Each value is converted to a list,
        // bytes or a string.
        for(String k : result) {
            sets.set(k, convertResultToValue(result.getParameterObject(k)));
        }
        
        List<IResultDataSet> dsl = result.getResultSet();
        
        if(dsl != null && dsl.size() != 0) {
            
            try {
                IResultDataSet tmp = null;
                ResultSet trs =  null;
                IDataList dl = null;
                List<List<Map<String, Object>>> list = new ArrayList<>(); 
                
                for(IResultDataSet ds : dsl) {
                    if (ds == null)  continue;

                    // On PostgreSQL each returned row carries a ResultSet in the column named
                    // after the procedure id. For a procedure "get_users", each row's "get_users"
                    // column is converted into its own row list.
                    if(pgsql) {
                        dl = ds.getRowList();

                        // PostgreSQL 은 결과 Row 의 컬럼(name 객체명)에 담긴 ResultSet 을 변환 처리
                        int len = dl.size();
                        for(int i=0; i<len; i++) {
                             trs =  (ResultSet)dl.get(i).getObject(name);
                             tmp = SQLUtils.resultSetToResultDataSet(trs);
                             list.add(tmp.getRowList().toList());
                        }
                    }
                    else {
                        dl = ds.getRowList();
                        if(dl != null) list.add(dl.toList());
                    }
                }

                // Every result set becomes one inner list under DEF_RESULTTYPE. Any failure during
                // this conversion surfaces as a DatabaseException.
                sets.set(DEF_RESULTTYPE, list);
                return sets;
            } catch (Exception e) {
                throw new DatabaseException(e);
            }
        }
        
        // A procedure with no result sets still gets the key, holding DataRepository.create("[]").
        sets.set(DEF_RESULTTYPE, DataRepository.create("[]"));
        return sets;
    }
    
    /**
     * <pre>
     * Procedure 실행(DataSet)
     * </pre>
     * @param name Procedure ID
     * @param parameter 바인드 파라미터
     * @param dbms
     * @param ppt
     * @return 프로시저 수행 결과
     * @throws InvalidArgumentsException
     * @throws DatabaseException [FATAL] 데이터베이스 오류
     * @throws UnsupportedException
     * @throws InvalidDataException
     */
    @SuppressWarnings("unchecked")
    private IData execProcedureForDataSet(String name, Map<String, Object> parameter, String dbms, ParameterPositionType ppt) throws SystemException {
        
        // Produces {parameter: {...}, resultset: [...]}, with each result set in Columns/Rows
        // form.
        ISQLStoredProcedureResult result = execProcedureForResultSet(name, parameter, dbms, ppt);
        
        // The name reported by the result replaces the requested id. It is used as the column key
        // when unpacking PostgreSQL cursors.
        name = result.getName();
        IData sets = DataRepository.create();
        IData params = sets.set("parameter", DataRepository.create());
        IDataList rsets = sets.set("resultset", DataRepository.createList());
        
        Object obj = null;
        
        for(String k : result) {
            obj = result.getParameterObject(k);
            
            // Here result-set values are detected with instanceof, so every IResultDataSet
            // implementation is converted. Other values go through the class-name-based
            // conversion.
            if(obj instanceof IResultDataSet) {
                params.set(k, convertResultDataSetToDataSet((IResultDataSet)obj));            
            } else {
                params.set(k, convertResultToValueForDotnet(obj));
            }
        }
        
        try {
            IResultDataSet tmp = null;
            ResultSet trs =  null;
            IDataList dl = null;            
            List<IResultDataSet> rdsl = result.getResultSet();
            
            for(IResultDataSet rds : rdsl) {
                if (rds == null)  continue;
                
                // Branches on _dbtype rather than the URL. On PostgreSQL, rows without a column
                // matching the result's name are skipped.
                switch(_dbtype) {
                    case(DEF_DB_POSTGRESQL) :
                        dl = rds.getRowList();

                        IData temp = null;
                        int len = dl.size();
                        for(int i=0; i<len; i++) {
                            temp = DataRepository.create(dl.get(i));
                       
                            if(temp.containsKey(name)) {
                                trs =  (ResultSet)temp.getObject(name);
                                tmp = SQLUtils.resultSetToResultDataSet(trs);
                                rsets.add(convertResultDataSetToDataSet(tmp));
                            }
                        }
                        break;
                        
                    // Oracle and undetected databases add each result set directly.
                    default :
                        rsets.add(convertResultDataSetToDataSet(rds));
                }
            }

            return sets;
        } catch (Exception e) {
            throw new DatabaseException(e);
        }
    }
    
    /**
     * <pre>
     * 전송 파라미터 설정
     * </pre>
     * @param parameters 바인드 파라미터
     * @param message JMS/WebService 메시지
     */
    @SuppressWarnings("unchecked")
    private void setTransParameter(Map<String, Object> parameters, IMessage message) {
        // Falls back to the current component context's message when none is given. Transaction
        // keys are copied upper-cased, so "dbms" becomes "DBMS".
        IData data = null;
        IMessage msg = null;
        try {
            msg = message;
            if (msg == null) {
                IComponentContext<IMessage> adapter = (IComponentContext<IMessage>)ComponentAdapter.getCurrentContext();
                if (adapter == null) return;
                msg = adapter.get();
            }
            if (msg == null) return;
            
            data = msg.get();
            if (data == null) return;

            IData trans = data.get("transaction");
            if (trans == null) return;
            
            Map<String, Object> transMap = trans.toMap();
				
            for (Map.Entry<String, Object> val : transMap.entrySet()) {
                parameters.put(val.getKey().toUpperCase(), val.getValue());
            }
        } catch (Exception e) {
            // Failures are logged as warnings and not rethrown, so the procedure call continues.
            Log.warn(QueryProvider.class, "Query.provider.transaction.set2.fail", e.getMessage());
        }
    }
    
    /**
     * <pre>
     * ResultDataSet to IData
     * </pre>
     * @param result
     * @return IData ( 결과 IData 는 Columns, Rows 항목 포함 IData )
     */
    private IData convertResultDataSetToDataSet(IResultDataSet result) {
        // Column names are upper-cased, so "user_id" becomes "USER_ID". Rows is the result's row
        // list itself, without conversion.
        if(result == null) return null;
        
        IData ret = DataRepository.create();
        IData tmp = null;
        IData rcs = DataRepository.create();
        IData cs = result.getColumnSet();
        for (String c : cs) {
            tmp = cs.get(c);
            rcs.set(c.toUpperCase(), tmp);
        }
        if (result != null) {
            ret.set("Columns", rcs);
            ret.set("Rows", result.getRowList());
        }
        
        return ret;
    }
}
