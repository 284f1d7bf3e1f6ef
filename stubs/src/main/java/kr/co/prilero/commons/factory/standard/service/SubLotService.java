// Stand-in for the missing MES service library: sublots, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.so.SublotData;
import kr.co.prilero.core.exception.SystemException;

public class SubLotService
{
    static final Map<String, SublotData> SUBLOTS = new ConcurrentHashMap<String, SublotData>();

    /** The stored sublot; SystemException when there is none. */
    static SublotData sublot(String subLotId) throws SystemException
    {
        return Records.get(SUBLOTS, "SubLot", subLotId);
    }
}
