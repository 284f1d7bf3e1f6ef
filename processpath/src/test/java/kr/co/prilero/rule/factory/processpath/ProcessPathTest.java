/*
 * Tests the process path components by sending them JSON messages through the component pipeline
 * and checking one of three outcomes: lines printed to System.out, the result entry left on the
 * message, or the stored lot afterwards. run builds and invokes the message, send wraps run to
 * capture printed output, and moved creates a lot of product PA version 1, sends it each body and
 * reads back its path, segment and stack. Bodies are written with single quotes, which are turned
 * into double quotes before parsing. Failure cases check the SystemException arguments or message.
 */
package kr.co.prilero.rule.factory.processpath;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.standard.info.CreateLotGroupInfo;
import kr.co.prilero.commons.factory.standard.info.CreateLotInfo;
import kr.co.prilero.commons.factory.standard.info.UpsertInspectionResultInfo;
import kr.co.prilero.commons.factory.standard.service.InspectionResultService;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.rule.factory.processpath.util.ServiceContext;
import kr.co.prilero.rule.munit.MTMessage;
import kr.co.prilero.rule.munit.MTSession;

class ProcessPathTest
{
    /** Runs the component on a message with that body (' for "); gives the message. */
    static MTMessage run(String component, String body) throws Throwable
    {
        // Started on every run rather than once per class, so each test can also run alone.
        ServiceContext.start();
        // The quote swap covers the whole JSON text, so a body cannot hold a literal apostrophe.
        MTMessage m = new MTMessage(new MTSession(new Parameter()), ("{'head':{'component':'" + component + "'},'transaction':{},'body':" + body + "}").replace('\'', '"'));
        ComponentPipelines.Instance.invoke("t", "munit", m);
        return m;
    }

    /** Sends the component a message with that body (' for "); gives what was printed, " as '. */
    static String send(String component, String body) throws Throwable
    {
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // System.out is swapped process-wide, so anything printed by other threads during the run
        // is captured as well; autoflush pushes each println into the buffer.
        System.setOut(new PrintStream(b, true));
        try
        {
            run(component, body);
        }
        finally
        {
            // Restored in finally, so a component that throws still leaves System.out as it was
            // and the exception reaches the test.
            System.setOut(out);
        }
        // Turning " into ' lets the expected strings be written without escapes.
        return b.toString().replace('"', '\'');
    }

    /** A lot of product PA.1, sent the messages; gives "path segment stack" of the stored lot. */
    static String moved(String lotId, String component, String... bodies) throws Throwable
    {
        CreateLotInfo info = new CreateLotInfo();
        info.setLotId(lotId);
        info.setProductDefId("PA");
        info.setProductDefVersion("1");
        LotService.createLot(info, new TxnInfo());
        for(String body : bodies)
        {
            send(component, body);
        }
        LotData lot = LotService.getLot(lotId);
        // String concatenation prints a null stack as "null", as the moveNext test expects.
        return lot.getProcesspathid() + " " + lot.getProcesssegmentid() + " " + lot.getProcesspathstack();
    }

    @Test
    void getProcessPathByProductDef() throws Throwable
    {
        // lines() splits the printout, and the test passes if any whole line is exactly A2.
        assertTrue(send("GetProcessPathByProductDef", "{'productdefid':'PA','productdefversion':'1','pathtype':'alternate'}").lines().anyMatch("A2"::equals));
    }

    @Test
    void movePath() throws Throwable
    {
        // Two moves on lot M1: first to P2 with flag N, then to A2 with flag Y; the lot ends on A2
        // at segment S3 with stack DA/1/P2.
        assertEquals("A2 S3 DA/1/P2", moved("M1", "movePath", "{'lotid':'M1','pathid':'P2','flag':'N'}", "{'lotid':'M1','pathid':'A2','flag':'Y'}"));
    }

    @Test
    void moveNext() throws Throwable
    {
        // Starting from stack DA/1/P2 while on A2, moveNext leaves the lot on P3 at segment S4
        // with a null stack.
        assertEquals("P3 S4 null", moved("N1", "moveNext", "{'lotid':'N1','stack':'DA/1/P2','processdefid':'DA','processdefversion':'1','processpathid':'A2'}"));
    }

    @Test
    void moveToAlterPath() throws Throwable
    {
        // Moving from P2 to its alternate gives the same state as the second step of movePath.
        assertEquals("A2 S3 DA/1/P2", moved("T1", "moveToAlterPath", "{'lotid':'T1','processdefid':'DA','processdefversion':'1','processpathid':'P2'}"));
    }

    @Test
    void pathFinder() throws Throwable
    {
        // This reads the result entry of the message, not printed output.
        assertEquals("{\"data\":[\"P1\",\"P2\"]}", run("pathFinder", "{'stack':['P1','P2','A2'],'pathid':'P2'}").get().get("result").toString());
    }

    @Test
    void getLastDegree() throws Throwable
    {
        UpsertInspectionResultInfo info = new UpsertInspectionResultInfo();
        info.setResourceId("E1");
        info.setDegree("3");
        // The inspection result for resource E1 with degree 3 is stored first, so the component
        // has a degree to return.
        InspectionResultService.upsertInspectionResult(info, new TxnInfo());
        assertEquals("{\"data\":\"3\"}", run("getLastDegree", "{'resourceid':'E1'}").get().get("result").toString());
    }

    /** New groups parent and child; gives the lotgrouplist that assigns child to parent. */
    static String groups(String parent, String child) throws Throwable
    {
        // Both groups exist before the list is sent, so the assignment refers to stored groups.
        for(String g : new String[] { parent, child })
        {
            CreateLotGroupInfo info = new CreateLotGroupInfo();
            info.setLotGroupId(g);
            LotGroupService.createLotGroup(info, new TxnInfo());
        }
        return "{'lotgrouplist':[{'assignlotgroupid':'" + child + "','parentlotgroupid':'" + parent + "'}]}";
    }

    @Test
    void isOriginalProcessDef1() throws Throwable
    {
        send("IsOriginalProcessDef1", groups("G1", "G1C"));
        assertTrue(LotGroupService.isAssignLotGroupForParentLotGroup("G1"));
    }

    @Test
    void isOriginalProcessDef2() throws Throwable
    {
        send("IsOriginalProcessDef2", groups("G2", "G2C"));
        assertTrue(LotGroupService.isAssignLotGroupForParentLotGroup("G2"));
    }

    @Test
    void missingList()
    {
        // With no lotgrouplist in the body, the exception's arguments name that missing key.
        assertArrayEquals(new Object[] { "lotgrouplist" }, assertThrows(SystemException.class, () -> send("IsOriginalProcessDef1", "{}")).getArgs());
    }

    @Test
    void lastPath()
    {
        // Lot L1 starts on P3, and moveNext from there fails with this exact message.
        assertEquals("ProcessPath P3 is the last of DA", assertThrows(SystemException.class, () -> moved("L1", "moveNext", "{'lotid':'L1','processdefid':'DA','processdefversion':'1','processpathid':'P3'}")).getMessage());
    }
}
