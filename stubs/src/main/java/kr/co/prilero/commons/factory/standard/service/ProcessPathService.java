// Stand-in for the missing MES service library: paths of the product and process definitions in settings "processdef", and lots moved along them.
package kr.co.prilero.commons.factory.standard.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.so.ProcesspathData;
import kr.co.prilero.core.config.ISettings;
import kr.co.prilero.core.config.Settings;
import kr.co.prilero.core.exception.SystemException;

/**
 * Settings "processdef": <processdefid>.<version> = its main paths in order;
 * <processdefid>.<version>.alternate and .rework = its alternate and rework paths, each
 * <path>:<the main path it stands for>; <processdefid>.<version>.<path> = the segments of a path
 * (a lot moved to the path is at the first); product.<productdefid>.<version> = <processdefid>,<version>.
 * A lot's path stack is "processdefid/version/path;..." (top last): the paths it goes on after.
 */
public class ProcessPathService
{
    /** The main, alternate and rework paths of the process definition, main ones first and in order. */
    static List<ProcesspathData> paths(String processDefId, String processDefVersion) throws SystemException
    {
        String key = processDefId + "." + processDefVersion;
        ISettings s = Settings.get("processdef");
        if(s == null || s.getString(key) == null)
        {
            throw new SystemException("ProcessDef {0} not found", key);
        }
        List<ProcesspathData> paths = new ArrayList<ProcesspathData>();
        for(String type : new String[] { "main", "alternate", "rework" })
        {
            String list = s.getString(type.equals("main") ? key : key + "." + type);
            for(String entry : list == null ? new String[0] : list.trim().split("\\s*,\\s*"))
            {
                String[] f = entry.split(":");
                ProcesspathData p = new ProcesspathData();
                p.setProcessdefid(processDefId);
                p.setProcessdefversion(processDefVersion);
                p.setProcesspathid(f[0]);
                p.setPathtype(type);
                p.setMainpathid(f.length > 1 ? f[1] : f[0]);
                p.setProcesssegmentid(segment(s, processDefId, processDefVersion, f[0]));
                paths.add(p);
            }
        }
        return paths;
    }

    /** The first segment of the path in settings "processdef" s, which a lot moved to the path is at; null when the path lists none. */
    static String segment(ISettings s, String processDefId, String processDefVersion, String pathId)
    {
        String segments = s == null ? null : s.getString(processDefId + "." + processDefVersion + "." + pathId);
        return segments == null ? null : segments.split(",")[0].trim();
    }

    static ProcesspathData find(List<ProcesspathData> paths, String pathId) throws SystemException
    {
        for(ProcesspathData p : paths)
        {
            if(p.getProcesspathid().equals(pathId))
            {
                return p;
            }
        }
        throw new SystemException("ProcessPath {0} not found", pathId);
    }

    static List<String> stack(String stack)
    {
        return stack == null || stack.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(stack.split(";")));
    }

    /** The given lot and the stored lot of its id go to the path with the stack (null when empty). */
    static LotData move(String action, LotData lot, ProcesspathData to, List<String> stack, TxnInfo txn) throws SystemException
    {
        LotData stored = LotService.lot(lot.getLotid());
        for(LotData l : new LotData[] { lot, stored })
        {
            l.setProcessdefid(to.getProcessdefid());
            l.setProcessdefversion(to.getProcessdefversion());
            l.setProcesspathid(to.getProcesspathid());
            l.setProcesssegmentid(to.getProcesssegmentid());
            l.setProcesspathstack(stack.isEmpty() ? null : String.join(";", stack));
        }
        return Records.log(ProcessPathService.class, action, txn, stored);
    }

    /** { processdefid, version } of the product definition. */
    static String[] processDef(String productDefId, String productDefVersion) throws SystemException
    {
        ISettings s = Settings.get("processdef");
        String def = s == null ? null : s.getString("product." + productDefId + "." + productDefVersion);
        if(def == null)
        {
            throw new SystemException("ProductDef {0} not found", productDefId + "." + productDefVersion);
        }
        return def.trim().split("\\s*,\\s*");
    }

    /** The first path of that type (main, alternate or rework) of the product definition's process definition. */
    public static ProcesspathData getProcessPathByProductDef(String productDefId, String productDefVersion, String pathType) throws SystemException
    {
        String[] def = processDef(productDefId, productDefVersion);
        for(ProcesspathData p : paths(def[0], def[1]))
        {
            if(p.getPathtype().equals(pathType))
            {
                return Records.log(ProcessPathService.class, "getProcessPathByProductDef", null, p);
            }
        }
        throw new SystemException("ProcessPath {0} of {1} not found", pathType, def[0]);
    }

    /**
     * To the main path after the one the given path stands for, or, when the stack is not empty,
     * after the path taken from its top.
     */
    public static LotData moveNext(LotData lot, ProcesspathData path) throws SystemException
    {
        List<String> stack = stack(lot.getProcesspathstack());
        String top = stack.isEmpty() ? path.getProcesspathid() : stack.remove(stack.size() - 1);
        String[] at = top.contains("/") ? top.split("/") : new String[] { path.getProcessdefid(), path.getProcessdefversion(), top };
        List<ProcesspathData> paths = paths(at[0], at[1]);
        int i = paths.indexOf(find(paths, find(paths, at[2]).getMainpathid()));
        if(i + 1 == paths.size() || !paths.get(i + 1).getPathtype().equals("main"))
        {
            throw new SystemException("ProcessPath {0} is the last of {1}", paths.get(i).getProcesspathid(), at[0]);
        }
        return move("moveNext", lot, paths.get(i + 1), stack, null);
    }

    /**
     * The stored lot goes to the path of its process definition (or, without one, of its product
     * definition's); flag "Y" first puts the lot's current path on the given stack.
     */
    public static LotData movePath(LotData lot, String pathId, String flag, TxnInfo txn) throws SystemException
    {
        LotData stored = LotService.lot(lot.getLotid());
        String[] def = stored.getProcessdefid() != null ? new String[] { stored.getProcessdefid(), stored.getProcessdefversion() } : processDef(stored.getProductdefid(), stored.getProductdefversion());
        List<String> stack = stack(lot.getProcesspathstack());
        if("Y".equals(flag) && stored.getProcesspathid() != null)
        {
            stack.add(stored.getProcessdefid() + "/" + stored.getProcessdefversion() + "/" + stored.getProcesspathid());
        }
        return move("movePath", lot, find(paths(def[0], def[1]), pathId), stack, txn);
    }

    /** To the alternate path of the given path, which goes on the stack; topath gets the alternate path. */
    public static LotData moveToAlterPath(LotData lot, ProcesspathData path, ProcesspathData topath, TxnInfo txn) throws SystemException
    {
        for(ProcesspathData to : paths(path.getProcessdefid(), path.getProcessdefversion()))
        {
            if(to.getPathtype().equals("alternate") && to.getMainpathid().equals(path.getProcesspathid()))
            {
                topath.setProcessdefid(to.getProcessdefid());
                topath.setProcessdefversion(to.getProcessdefversion());
                topath.setProcesspathid(to.getProcesspathid());
                topath.setPathtype(to.getPathtype());
                topath.setMainpathid(to.getMainpathid());
                topath.setProcesssegmentid(to.getProcesssegmentid());
                List<String> stack = stack(lot.getProcesspathstack());
                stack.add(path.getProcessdefid() + "/" + path.getProcessdefversion() + "/" + path.getProcesspathid());
                return move("moveToAlterPath", lot, to, stack, txn);
            }
        }
        throw new SystemException("ProcessPath {0} has no alternate path", path.getProcesspathid());
    }

    /** A new stack: taken down to the path when the stack holds it, else with the path put on top. */
    public static Stack<String> pathFinder(Stack<String> stack, ProcesspathData path)
    {
        Stack<String> found = new Stack<String>();
        found.addAll(stack);
        if(found.contains(path.getProcesspathid()))
        {
            while(!found.peek().equals(path.getProcesspathid()))
            {
                found.pop();
            }
        }
        else
        {
            found.push(path.getProcesspathid());
        }
        return Records.log(ProcessPathService.class, "pathFinder", null, found);
    }
}
