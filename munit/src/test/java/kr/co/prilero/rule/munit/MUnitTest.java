/*
 * Tests the MUnit and MUnits components by sending each a message through the component pipeline
 * and checking the bodies that the Recorder bean saw. Before each test the service context is
 * started, Recorder is registered and SEEN is cleared, so the shared list holds only that test's
 * bodies. The second test also runs a local HTTP server that collects the posted request bodies,
 * so it can count what was sent over HTTP next to what ran locally.
 */
package kr.co.prilero.rule.munit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.control.ComponentRegister;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.InvalidArgumentsException;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.core.task.ThreadPoolProvider;

class MUnitTest
{
    /**
     * Static so the test can read what Recorder instances record, and copy-on-write because the
     * bodies may be added from pool threads while the test thread later reads the list.
     */
    static final List<String> SEEN = new CopyOnWriteArrayList<String>();

    /** The target of the test messages: records each body. */
    public static class Recorder implements IComponentBean<IMessage>
    {
        @Override
        public Object doWork(IMessage message)
        {
            // The body entry of the message root is stored as its JSON text, e.g.
            // {"n":1,"who":"tester"}, which is what the assertions compare against.
            SEEN.add(message.get().get("body").toString());
            return null;
        }
    }

    @BeforeEach
    void start() throws Exception
    {
        ServiceContext.start();
        ComponentRegister.getInstance().add(Recorder.class);
        // Cleared after registering so entries left by an earlier test never reach this one's
        // assertions.
        SEEN.clear();
    }

    static void send(String component) throws Throwable
    {
        // Only head.component is set; what gets replayed is chosen by the named component itself.
        ComponentPipelines.Instance.invoke("test", "munit", new MTMessage(new MTSession(new Parameter()), "{\"head\":{\"component\":\"" + component + "\"}}"));
        // Waiting for the pool to go idle puts the bodies recorded on other threads into SEEN
        // before the caller asserts.
        ThreadPoolProvider.awaitIdle();
    }

    @Test
    void munitReplaysTheDefaultGroupInOrderWithVariables() throws Throwable
    {
        send("MUnit");
        // Comparing whole lists checks order as well as content: exactly two bodies, and only the
        // first carries who.
        assertEquals(List.of("{\"n\":1,\"who\":\"tester\"}", "{\"n\":2}"), SEEN);
    }

    @Test
    void munitsRunsEachGroupCountTimesLocallyAndOverHttp() throws Throwable
    {
        List<String> posted = new CopyOnWriteArrayList<String>();
        // A fixed loopback port: create fails with a bind error if another process already holds
        // 18089.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        server.createContext("/mes", x ->
        {
            posted.add(new String(x.getRequestBody().readAllBytes()));
            // A length of -1 sends the 200 with no response body.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        try
        {
            // the group "missing" names no directory: after the others have run, the failure reaches the caller
            assertThrows(IOException.class, () -> send("MUnits"));
            // The throw skipped the awaitIdle inside send, so this waits for the groups still
            // running before the server is stopped.
            ThreadPoolProvider.awaitIdle();
        }
        finally
        {
            server.stop(0);
        }
        assertEquals(4, SEEN.size());
        // "default;slow": two groups over HTTP, each on a connection of its own
        assertEquals(4, posted.size());
        // Each posted payload wraps the replayed body under "body"; the full list is the failure
        // message.
        assertTrue(posted.toString().contains("\"body\":{\"n\":1,\"who\":\"tester\"}"), posted.toString());
    }

    @Test
    void munitRefusesAMissingGroupDirectoryOrFileName()
    {
        MUnit unit = new MUnit();
        assertThrows(InvalidArgumentsException.class, () -> unit.start(""));
        assertThrows(IOException.class, () -> unit.start("nosuch"));
        // A group name that exists but holds a badly named file fails with this exact message,
        // unlike the empty name and the absent directory above.
        assertEquals("MessageUnit.attachment : fault value -> first", assertThrows(InvalidArgumentsException.class, () -> unit.start("badname")).getMessage());
    }
}
