// Stand-in for the missing MES service library: ids of the id classes in settings "idclass" (<class>.prefix, <class>.width), serials counted in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.core.config.ISettings;
import kr.co.prilero.core.config.Settings;
import kr.co.prilero.core.exception.SystemException;

/**
 * An id is the class prefix, the arguments and a zero-padded serial, counted per class and
 * prefix with arguments; a split id is the lot id, the class prefix and a serial counted per
 * class and lot. The create methods take the ids, the get methods only show the next ones.
 */
public class IdService
{
    static final Map<String, Integer> SERIALS = new ConcurrentHashMap<String, Integer>();

    /** { prefix, serial width } of the class; SystemException when settings "idclass" has none. */
    static String[] idClass(String idClassId) throws SystemException
    {
        ISettings s = Settings.get("idclass");
        String width = s == null || idClassId == null ? null : s.getString(idClassId + ".width");
        if(width == null)
        {
            throw new SystemException("IdClass {0} not found", idClassId);
        }
        String prefix = s.getString(idClassId + ".prefix");
        return new String[] { prefix == null ? "" : prefix, width.trim() };
    }

    /** The next qty ids of head, counted under counter; take advances the count. */
    static synchronized List<String> next(String counter, String head, String width, int qty, boolean take)
    {
        List<String> ids = new ArrayList<String>();
        int serial = SERIALS.getOrDefault(counter, 0);
        for(int i = 1; i <= qty; i++)
        {
            ids.add(head + String.format("%0" + width + "d", serial + i));
        }
        if(take)
        {
            SERIALS.put(counter, serial + qty);
        }
        return ids;
    }

    static List<String> ids(String idClassId, int qty, List<String> args, boolean take) throws SystemException
    {
        // no ids asked (an empty request list asks for none), none made
        if(qty <= 0)
        {
            return new ArrayList<String>();
        }
        String[] c = idClass(idClassId);
        String head = c[0] + String.join("", args);
        return next(idClassId + ":" + head, head, c[1], qty, take);
    }

    static String splitId(String idClassId, String lotId, boolean take) throws SystemException
    {
        LotService.lot(lotId);
        String[] c = idClass(idClassId);
        return next(idClassId + ":" + lotId, lotId + c[0], c[1], 1, take).get(0);
    }

    public static List<String> createId(String idClassId, int qty, List<String> args, TxnInfo txn) throws SystemException
    {
        return Records.log(IdService.class, "createId", txn, ids(idClassId, qty, args, true));
    }

    public static List<String> getId(String idClassId, int qty, List<String> args, TxnInfo txn) throws SystemException
    {
        return ids(idClassId, qty, args, false);
    }

    /** The lot must exist. */
    public static String createSplitId(String idClassId, String lotId, TxnInfo txn) throws SystemException
    {
        return Records.log(IdService.class, "createSplitId", txn, splitId(idClassId, lotId, true));
    }

    public static String getSplitId(String idClassId, String lotId) throws SystemException
    {
        return splitId(idClassId, lotId, false);
    }
}
