package kr.co.prilero.rule.factory.code;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.standard.info.CreateLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.rule.munit.MTMessage;
import kr.co.prilero.rule.munit.MTSession;

class CodeTest
{
    /** Sends the component a message with that body (' for "); gives what was printed, " as '. */
    static String send(String component, String body) throws Throwable
    {
        ServiceContext.start();
        String json = "{'head':{'component':'" + component + "'},'transaction':{'userid':'u1'},'body':" + body + "}";
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try
        {
            ComponentPipelines.Instance.invoke("t", "munit", new MTMessage(new MTSession(new Parameter()), json.replace('\'', '"')));
        }
        finally
        {
            System.setOut(out);
        }
        return b.toString().replace('"', '\'');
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
        assertTrue(send("CreateId", "{'lotlist':[{'idclassid':'LOTID','qty':'2','arglist':[{'name':'C'}]}]}").contains("{'data':[{'lotid':'LOTC0001'},{'lotid':'LOTC0002'}]}"));
    }

    @Test
    void generateId() throws Throwable
    {
        String body = "{'paramList':[{'idclassid':'LOTID','qty':1,'arglist':[{'name':'G'}]}]}";
        send("GenerateId", body);
        assertTrue(send("GenerateId", body).contains("{'data':[{'lotid':'LOTG0001'}]}"));
    }

    @Test
    void createSplitId() throws Throwable
    {
        lot("S1");
        send("CreateSplitId", "{'lotlist':[{'idclassid':'SPLITID','lotid':'S1'}]}");
        assertTrue(send("CreateSplitId", "{'lotlist':[{'idclassid':'SPLITID','lotid':'S1'}]}").contains("{'data':{'data':'S1-02'}}"));
    }

    @Test
    void generateSplitId() throws Throwable
    {
        lot("S2");
        assertTrue(send("GenerateSplitId", "{'idclassid':'SPLITID','lotid':'S2'}").contains("{'data':{'data':'S2-01'}}"));
    }

    @Test
    void missingList()
    {
        assertArrayEquals(new Object[] { "lotlist" }, assertThrows(SystemException.class, () -> send("ApplyId", "{'lotlist':[]}")).getArgs());
        assertArrayEquals(new Object[] { "paramList" }, assertThrows(SystemException.class, () -> send("GenerateId", "{}")).getArgs());
    }

    @Test
    void unknownIdClass()
    {
        assertEquals("IdClass X not found", assertThrows(SystemException.class, () -> send("CreateId", "{'lotlist':[{'idclassid':'X','qty':'1','arglist':[]}]}")).getMessage());
    }
}
