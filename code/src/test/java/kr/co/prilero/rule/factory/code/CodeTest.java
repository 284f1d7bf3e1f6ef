/*
 * Tests the ID-generation components by dispatching JSON messages through ComponentPipelines and
 * reading the result entry that the pipeline leaves on the same message object. send registers the
 * components on each call and returns the message itself rather than what invoke gives back. lot
 * creates a lot directly through LotService, because the split-ID components need an existing lot
 * to name their IDs after.
 */
package kr.co.prilero.rule.factory.code;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.standard.info.CreateLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.rule.munit.MTMessage;
import kr.co.prilero.rule.munit.MTSession;

class CodeTest
{
    /** Sends the component a message with that body (' for ") and gives the message back. */
    static IMessage send(String component, String body) throws Throwable
    {
        ServiceContext.start();
        // The message is kept in a variable because the callers read its get() map for the result
        // after invoke returns.
        IMessage m = new MTMessage(new MTSession(new Parameter()), ("{'head':{'component':'" + component + "'},'transaction':{'userid':'u1'},'body':" + body + "}").replace('\'', '"'));
        ComponentPipelines.Instance.invoke("t", "munit", m);
        return m;
    }

    static void lot(String lotId) throws SystemException
    {
        CreateLotInfo info = new CreateLotInfo();
        info.setLotId(lotId);
        LotService.createLot(info, new TxnInfo());
    }

    @Test
    void createId() throws Throwable
    {
        IMessage m = send("CreateId", "{'lotlist':[{'idclassid':'LOTID','qty':'2','arglist':[{'name':'C'}]},{'idclassid':'SPLITID','qty':'1','arglist':[{'name':'D'}]}]}");
        // Worked example: two LOTID IDs with name C give LOTC0001 and LOTC0002, then one SPLITID
        // ID with name D gives -D01. All three land in one data list in request order.
        assertEquals("{\"data\":[{\"lotid\":\"LOTC0001\"},{\"lotid\":\"LOTC0002\"},{\"lotid\":\"-D01\"}]}", m.get().get("result").toString());
    }

    @Test
    void generateId() throws Throwable
    {
        String body = "{'paramList':[{'idclassid':'LOTID','qty':1,'arglist':[{'name':'G'}]},{'idclassid':'SPLITID','qty':2,'arglist':[{'name':'H'}]}]}";
        send("GenerateId", body);
        // The same body is sent twice, and the second answer still starts at LOTG0001 and -H01. So
        // the assertion expects GenerateId not to advance the counters that the first call used.
        assertEquals("{\"data\":[{\"lotid\":\"LOTG0001\"},{\"lotid\":\"-H01\"},{\"lotid\":\"-H02\"}]}", send("GenerateId", body).get().get("result").toString());
    }

    @Test
    void createSplitId() throws Throwable
    {
        lot("S1");
        send("CreateSplitId", "{'lotlist':[{'idclassid':'SPLITID','lotid':'S1'}]}");
        // The first CreateSplitId on S1 takes S1-01, so the asserted second call gets S1-02.
        assertEquals("{\"data\":{\"data\":\"S1-02\"}}", send("CreateSplitId", "{'lotlist':[{'idclassid':'SPLITID','lotid':'S1'}]}").get().get("result").toString());
    }

    @Test
    void generateSplitId() throws Throwable
    {
        lot("S2");
        assertEquals("{\"data\":{\"data\":\"S2-01\"}}", send("GenerateSplitId", "{'idclassid':'SPLITID','lotid':'S2'}").get().get("result").toString());
    }

    @Test
    void missingList()
    {
        // Both an empty lotlist and an absent paramList are refused, and the exception args name
        // the list key that each component expected.
        assertArrayEquals(new Object[] { "lotlist" }, assertThrows(SystemException.class, () -> send("ApplyId", "{'lotlist':[]}")).getArgs());
        assertArrayEquals(new Object[] { "paramList" }, assertThrows(SystemException.class, () -> send("GenerateId", "{}")).getArgs());
    }
}
