/*
 * Host entry point that registers every rule module's components before MUnit replays messages,
 * and unregisters them afterwards. The munit context starts first and stops last, so it is
 * registered for the whole time the other modules are.
 */
package kr.co.prilero.rule.host;

import java.io.File;

import kr.co.prilero.core.task.ThreadPoolProvider;
import kr.co.prilero.rule.munit.MUnit;

/**
 * The start: starts every module, replays the message groups named on the command line from
 * <home>/message.unit.test through MUnit, waits for the replay to end and stops the modules.
 * Run with -Dprilero.home=host/home.
 */
public class Main
{
    public static void main(String[] args) throws Throwable
    {
        kr.co.prilero.rule.munit.ServiceContext.start();
        kr.co.prilero.rule.common.querys.main.ServiceContext.start();
        kr.co.prilero.rule.factory.alarm.ServiceContext.start();
        kr.co.prilero.rule.factory.code.ServiceContext.start();
        kr.co.prilero.rule.factory.inspection.ServiceContext.start();
        kr.co.prilero.rule.factory.lot.util.ServiceContext.start();
        kr.co.prilero.rule.factory.processpath.util.ServiceContext.start();
        kr.co.prilero.rule.factory.sublot.ServiceContext.start();
        kr.co.prilero.rule.factory.wip.util.ServiceContext.start();

        // The cast picks the File overload of start. The command-line args choose which message
        // groups are replayed.
        new MUnit().start((File) null, args);
        // This waits for the thread pool to go idle before the stop calls, so components are not
        // unregistered while replayed messages may still be running on pool threads.
        ThreadPoolProvider.awaitIdle();

        // The modules are stopped in the same order they were started, except munit, which is held
        // back to the end.
        kr.co.prilero.rule.common.querys.main.ServiceContext.stop();
        kr.co.prilero.rule.factory.alarm.ServiceContext.stop();
        kr.co.prilero.rule.factory.code.ServiceContext.stop();
        kr.co.prilero.rule.factory.inspection.ServiceContext.stop();
        kr.co.prilero.rule.factory.lot.util.ServiceContext.stop();
        kr.co.prilero.rule.factory.processpath.util.ServiceContext.stop();
        kr.co.prilero.rule.factory.sublot.ServiceContext.stop();
        kr.co.prilero.rule.factory.wip.util.ServiceContext.stop();
        kr.co.prilero.rule.munit.ServiceContext.stop();
    }
}
