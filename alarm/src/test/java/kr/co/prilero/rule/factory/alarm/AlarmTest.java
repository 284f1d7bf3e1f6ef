/*
 * Tests the alarm components by building a JSON message, dispatching it through ComponentPipelines
 * on the munit channel and searching what the pipeline printed to standard output. send writes
 * bodies with single quotes, swaps them for double quotes before dispatch, and swaps the printed
 * double quotes back so the assertions can stay in single quotes. The acknowledge case relies on
 * the alarm that its own first send created.
 */
package kr.co.prilero.rule.factory.alarm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.rule.munit.MTMessage;
import kr.co.prilero.rule.munit.MTSession;

class AlarmTest
{
    /** Sends the component a message with that body (' for "); gives what was printed, " as '. */
    static String send(String component, String body) throws Throwable
    {
        ServiceContext.start();
        // The userid u1 set here is the value the acknowledge case expects back as
        // acknowledgeuser.
        String json = "{'head':{'component':'" + component + "'},'transaction':{'userid':'u1'},'body':" + body + "}";
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Standard output goes to a buffer only while the pipeline runs. The finally block
        // restores it even when invoke throws, so a failing case cannot leave System.out
        // redirected for later tests.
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

    @Test
    void createAlarm() throws Throwable
    {
        assertTrue(send("CreateAlarm", "{'lotlist':[{'alarmid':'A1','lotid':'L1'}]}").contains("'alarmid':'A1'"));
    }

    @Test
    void acknowledge() throws Throwable
    {
        send("CreateAlarm", "{'lotlist':[{'alarmid':'A2'}]}");
        assertTrue(send("Acknowledge", "{'lotlist':[{'alarmid':'A2'}]}").contains("'acknowledgeflag':'Y','acknowledgeuser':'u1'"));
    }

    @Test
    void missingList()
    {
        // An empty body has no lotlist, and that is refused with code 11001.
        assertEquals(11001, assertThrows(SystemException.class, () -> send("CreateAlarm", "{}")).getCode());
    }
}
