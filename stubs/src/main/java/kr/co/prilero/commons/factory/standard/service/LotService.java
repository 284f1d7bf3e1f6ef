// Stand-in for the missing MES service library: lots, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.standard.info.CreateLotInfo;
import kr.co.prilero.core.exception.SystemException;

public class LotService
{
    static final Map<String, LotData> LOTS = new ConcurrentHashMap<String, LotData>();

    /** The stored lot; SystemException when there is none. */
    static LotData lot(String lotId) throws SystemException
    {
        return Records.get(LOTS, "Lot", lotId);
    }

    public static LotData getLot(String lotId) throws SystemException
    {
        return lot(lotId);
    }

    /** A new lot, state Created and process state Wait; a duplicate id is refused. */
    public static LotData createLot(CreateLotInfo info, TxnInfo txn) throws SystemException
    {
        if(info.getLotId() == null || LOTS.containsKey(info.getLotId()))
        {
            throw new SystemException("Lot {0} exists", info.getLotId());
        }
        LotData lot = new LotData();
        lot.setLotid(info.getLotId());
        lot.setLotname(info.getLotName());
        lot.setLottype(info.getLotType());
        lot.setDescription(info.getDescription());
        lot.setEnterpriseid(info.getEnterpriseId());
        lot.setPlantid(info.getPlantId());
        lot.setAreaid(info.getAreaId());
        lot.setProductdefid(info.getProductDefId());
        lot.setProductdefversion(info.getProductDefVersion());
        lot.setProductionorderid(info.getProductionOrderId());
        lot.setWorkorderid(info.getWorkOrderId());
        lot.setQty(info.getQty());
        lot.setPriority(info.getPriority());
        lot.setDuedate(info.getDueDate());
        lot.setLotstate("Created");
        lot.setProcessstate("Wait");
        LOTS.put(lot.getLotid(), lot);
        return Records.log(LotService.class, "createLot", txn, lot);
    }

    // ---- sublot transfer (007 TransferLot); full type names keep this block apart from the imports ----

    /**
     * Both lots must exist. With positions, each listed sublot of lotId moves to toLotId at its
     * position (its qty with it); without, transferQty moves from lotId to toLotId. Gives the
     * target lot.
     */
    public static LotData transferSubLot(kr.co.prilero.commons.factory.standard.info.TransferSubLotInfo info, TxnInfo txn) throws SystemException
    {
        LotData from = lot(info.getLotId());
        LotData to = lot(info.getToLotId());
        if(info.getSubLotPositoinInfos() != null)
        {
            for(kr.co.prilero.commons.factory.standard.info.SubLotPositionInfo p : info.getSubLotPositoinInfos())
            {
                SubLotService.move(p.getSubLotId(), info.getLotId(), info.getToLotId(), null, p.getPositionId(), "transferSubLot", txn);
            }
            return to;
        }
        from.setQty(from.getQty() - info.getTransferQty());
        to.setQty(to.getQty() + info.getTransferQty());
        return Records.log(LotService.class, "transferSubLot", txn, to);
    }
}
