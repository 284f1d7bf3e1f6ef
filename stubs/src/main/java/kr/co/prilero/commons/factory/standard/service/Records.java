// Stand-in for the missing MES service library: look-up and logging shared by the in-memory services.
package kr.co.prilero.commons.factory.standard.service;

import java.util.Map;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.log.Log;

final class Records
{
    /** The record of that id; a SystemException names the kind and id when there is none. */
    static <T> T get(Map<String, T> store, String kind, String id) throws SystemException
    {
        T record = id == null ? null : store.get(id);
        if(record == null)
        {
            throw new SystemException("{0} {1} not found", kind, id);
        }
        return record;
    }

    /** Logs one line with the changed record and gives it back; a lot is kept for undoLot. */
    static <T> T log(Class<?> service, String action, TxnInfo txn, T record)
    {
        Log.info(service, "{0} ({1}) : {2}", action, txn == null ? null : txn.getTxnId(), DataRepository.toJson(record));
        if(record instanceof LotData)
        {
            LotService.logged((LotData) record);
        }
        return record;
    }
}
