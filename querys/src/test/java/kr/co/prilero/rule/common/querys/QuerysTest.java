/*
 * Tests the query components against PostgreSQL tables and plpgsql functions made once before all
 * tests. run builds a message with an optional head.agent and an empty result, invokes the named
 * component and gives result.data as JSON with " written as ', so each test compares one string.
 * The Query component is checked with named queries, raw query strings, refcursor procedures and
 * the three list ids, under the java agent, no agent and the dotnet agent. QueryService runs
 * several requests in one body, each keyed by a name that is kept in the result. QueryList and
 * CustomQuery are checked as well.
 */
package kr.co.prilero.rule.common.querys;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.core.sql.SQLDataSourceConstant;
import kr.co.prilero.core.sql.SQLService;
import kr.co.prilero.core.sql.exception.DatabaseException;
import kr.co.prilero.core.sql.support.BasicDataSource;
import kr.co.prilero.rule.common.querys.main.ServiceContext;
import kr.co.prilero.rule.munit.MTMessage;
import kr.co.prilero.rule.munit.MTSession;

/** Runs on the cluster of stubs/postgres.sh (.ci/run starts it). */
class QuerysTest
{
    /** Two functions returning a refcursor: qitems opens the cursor named by cur; kinditems opens an unnamed one, which the call gives in a column named after the function. */
    static final String FN = "create or replace function %s returns refcursor as $$ declare c refcursor := %s; begin open c for select name, qty from qitem where kind = p_kind order by name; return c; end $$ language plpgsql;";

    /**
     * Runs once per class; dropping and recreating the tables makes each run start from the same
     * three qitem rows and an empty qnote.
     */
    @BeforeAll
    static void tables() throws Exception
    {
        ServiceContext.start();
        // Several statements go in one execute, and the FN template makes qitems (cursor named by
        // the caller) and kinditems (unnamed cursor).
        SQLService.execute("drop table if exists qitem, qnote; create table qitem(kind text, name text, qty int); create table qnote(t text);"
            + "insert into qitem values ('A','a1',1),('A','a2',2),('B','b1',3);"
            + String.format(FN, "qitems(cur refcursor, p_kind text)", "cur") + String.format(FN, "kinditems(p_kind text)", "null")
            + "create or replace function nocursor(cur refcursor) returns refcursor as $$ begin return null; end $$ language plpgsql;");
        // on data source "other" alone, a function that names its database
        try(Connection c = DriverManager.getConnection(BasicDataSource.getDataSourceInfo("other").getString(SQLDataSourceConstant.Url)); Statement st = c.createStatement())
        {
            // dbname is made only on the "other" data source through plain JDBC, so a row holding
            // db postgres shows that the request really ran there.
            st.execute("create or replace function dbname(cur refcursor) returns refcursor as $$ begin open cur for select current_database() as db; return cur; end $$ language plpgsql;");
        }
    }

    /** Sends the component a message with that agent (none when null) and body (' for "); gives its result.data as JSON, " as '. */
    static String run(String component, String agent, String body) throws Throwable
    {
        // An empty result object is sent with the message, and the component's output is read back
        // from its data entry; with a null agent no agent key is written.
        String json = "{'head':{'component':'" + component + "'" + (agent == null ? "" : ",'agent':'" + agent + "'") + "},'transaction':{},'body':" + body + ",'result':{}}";
        IMessage m = new MTMessage(new MTSession(new Parameter()), json.replace('\'', '"'));
        ComponentPipelines.Instance.invoke("t", "munit", m);
        // A data entry that is null comes back as the text null, as the CustomQuery execute case
        // shows.
        return DataRepository.toJson(((IData) m.get().get("result")).get("data")).replace('"', '\'');
    }

    static String run(String component, String body) throws Throwable
    {
        // Most tests use the java agent; query() also checks that sending no agent gives the same
        // row form.
        return run(component, "java", body);
    }

    @Test
    void query() throws Throwable
    {
        assertEquals("[{'name':'a1','qty':1},{'name':'a2','qty':2}]", run("Query", "{'id':'ITEMS','version':'1','parameter':{'kind':'A'}}"));
        assertEquals("[{'name':'b1','qty':3}]", run("Query", null, "{'id':'ITEMS','version':'1','parameter':{'kind':'B'}}")); // no head.agent
    }

    @Test
    void queryString() throws Throwable
    {
        // A raw QueryString comes back as a dataset with TableName, Columns and Rows, and count(*)
        // is typed int8.
        assertEquals("{'TableName':'result','Columns':{'n':{'name':'n','type':'int8'}},'Rows':[{'n':3}]}", run("Query", "{'QueryString':'select count(*) as n from qitem'}"));
        // :q is bound from the parameter map, so only b1 with qty 3 is greater than 2.
        assertTrue(run("Query", "{'QueryString':'select name from qitem where qty > :q','parameter':{'q':2}}").endsWith("'Rows':[{'name':'b1'}]}"));
    }

    @Test
    void procedure() throws Throwable
    {
        // The @cur parameter comes back under cur with its cursor rows; an empty id behaves the
        // same as no id.
        assertEquals("{'cur':[{'name':'b1','qty':3}],'__RESULT__':[]}", run("Query", "{'id':'','procedure':'qitems','parameter':{'@cur':'','p_kind':'B'}}"));
        assertEquals("{'cur':[{'name':'b1','qty':3}],'__RESULT__':[]}", run("Query", "{'procedure':'qitems','parameter':{'@cur':'','p_kind':'B'}}"));
        // dbms other sends the call to the second data source, which reports its database name.
        assertEquals("{'cur':[{'db':'postgres'}],'__RESULT__':[]}", run("Query", "{'id':'','procedure':'dbname','dbms':'other','parameter':{'@cur':''}}"));
    }

    @Test
    void lists() throws Throwable
    {
        // The three list ids give rows with id, version and query, then id alone, then id and
        // version, all for the one ITEMS query.
        assertEquals("[{'id':'ITEMS','version':'1','query':'select name, qty from qitem where kind = :kind order by name'}] [{'id':'ITEMS'}] [{'id':'ITEMS','version':'1'}]",
            run("Query", "{'id':'GETUXQUERYLIST'}") + " " + run("Query", "{'id':'GETUXQUERYIDLIST'}") + " " + run("Query", "{'id':'GETUXQUERYVERLIST'}"));
    }

    @Test
    void dotnet() throws Throwable
    {
        String set = "{'resultset':[{'TableName':'result','Columns':{'name':{'name':'name','type':'text'},'qty':{'name':'qty','type':'int4'}},'Rows':[{'name':'b1','qty':3}]}]";
        // Under the dotnet agent rows come back in a resultset list of datasets, and a procedure
        // call adds a parameter object.
        assertEquals(set + "}", run("Query", "dotnet", "{'id':'ITEMS','version':'1','parameter':{'kind':'B'}}"));
        assertEquals(set + ",'parameter':{}}", run("Query", "dotnet", "{'id':'','procedure':'qitems','parameter':{'@cur':'','p_kind':'B'}}"));
        // A function that returns a null cursor gives a null entry in resultset.
        assertEquals("{'resultset':[null],'parameter':{}}", run("Query", "dotnet", "{'id':'','procedure':'nocursor','parameter':{'@cur':''}}"));
    }

    @Test
    void queryService() throws Throwable
    {
        // Column keys are upper case while each name keeps the database's lower case.
        String cs = "'Columns':{'NAME':{'name':'name','type':'text'},'QTY':{'name':'qty','type':'int4'}},'Rows':[{'name':'b1','qty':3}]";
        // Each body key is a separate request, and its result is stored under the same key;
        // kinditems' unnamed cursor comes back under __P$RESULT__.
        assertEquals("{'q':[{'name':'b1','qty':3}],'s':[{'db':'postgres'}],'d':{" + cs + "},'p':{'__P$RESULT__':[[{'name':'b1','qty':3}]]},'o':{'cur':[{'db':'postgres'}],'__P$RESULT__':{}},'f':{'parameter':{},'resultset':[{" + cs + "}]},"
            + "'l':[{'id':'ITEMS','version':'1','query':'select name, qty from qitem where kind = :kind order by name'}],'i':[{'id':'ITEMS'}],'v':[{'id':'ITEMS','version':'1'}]}", run("QueryService", "{'q':{'executeType':'Query','id':'ITEMS','version':'1','parameter':{'kind':'B'}},"
            + "'s':{'executeType':'QueryString','query':'select current_database() as db','dataSource':'other'},"
            + "'d':{'executeType':'QueryForDataset','id':'ITEMS','version':'1','parameter':{'kind':'B'}},"
            + "'p':{'executeType':'Procedure','id':'kinditems','parameter':{'p_kind':{'value':'B','type':'varchar','direction':'in'}}},"
            + "'o':{'executeType':'Procedure','id':'dbname','dataSource':'other','parameter':{'@cur':''}},"
            + "'f':{'executeType':'ProcedureForDataset','id':'kinditems','parameter':{'p_kind':'B'}},"
            + "'l':{'executeType':'QueryList'},'i':{'executeType':'QueryIDList'},'v':{'executeType':'QueryVersionList'}}"));
        // a procedure parameter given by its value alone, without type and direction
        assertEquals("{'p':{'__P$RESULT__':[[{'name':'b1','qty':3}]]}}", run("QueryService", "{'p':{'executeType':'Procedure','id':'kinditems','parameter':{'p_kind':{'value':'B'}}}}"));
    }

    @Test
    void queryList() throws Throwable
    {
        assertEquals("[{'id':'ITEMS','version':'1','query':'select name, qty from qitem where kind = :kind order by name'}]", run("QueryList", "{}"));
    }

    @Test
    void customQuery() throws Throwable
    {
        // Five results in turn: the select rows, null for execute, the row count 1 for upsert, the
        // message for an unknown type, and a count of 1 for t = '1', which shows that the execute
        // insert was stored.
        assertEquals("[{'name':'a1'}] null 1 'Unsupported query string' [{'n':1}]", run("CustomQuery", "{'type':'select','query':'select name from qitem where qty = 1'}")
            + " " + run("CustomQuery", "{'type':'execute','query':'insert into qnote values (1)'}") + " " + run("CustomQuery", "{'type':'upsert','query':'insert into qnote values (2)'}")
            + " " + run("CustomQuery", "{'type':'x'}") + " " + run("CustomQuery", "{'type':'select','query':'select count(*) as n from qnote where t = 1::text'}"));
    }

    @Test
    void unsupportedType()
    {
        // An executeType that is not known makes the whole QueryService call throw.
        assertThrows(DatabaseException.class, () -> run("QueryService", "{'x':{'executeType':'Bogus'}}"));
    }
}
