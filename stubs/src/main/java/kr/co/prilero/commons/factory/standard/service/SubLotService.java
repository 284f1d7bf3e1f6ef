// Stand-in for the missing MES service library: sublots, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.so.SublotData;
import kr.co.prilero.commons.factory.standard.info.CreateSubLotInfo;
import kr.co.prilero.commons.factory.standard.info.ModifySubLotAttrInfo;
import kr.co.prilero.commons.factory.standard.info.ScrapSubLotInfo;
import kr.co.prilero.commons.factory.standard.info.SplitSubLotInfo;
import kr.co.prilero.commons.factory.standard.info.SubLotDefectInfo;
import kr.co.prilero.commons.factory.standard.info.TransferLotInfo;
import kr.co.prilero.core.exception.SystemException;

/**
 * A sublot belongs to the lot named by its lotid; a lot's qty counts its sublots, so moving a sublot
 * moves its qty from one lot to the other.
 */
public class SubLotService
{
    static final Map<String, SublotData> SUBLOTS = new ConcurrentHashMap<String, SublotData>();

    /** The stored sublot; SystemException when there is none. */
    static SublotData sublot(String subLotId) throws SystemException
    {
        return Records.get(SUBLOTS, "SubLot", subLotId);
    }

    /** The stored sublot, read back by tests; SystemException when there is none. */
    public static SublotData getSubLot(String subLotId) throws SystemException
    {
        return sublot(subLotId);
    }

    /** The stored sublot, which must belong to the lot; SystemException otherwise. */
    static SublotData sublot(String subLotId, String lotId) throws SystemException
    {
        SublotData s = sublot(subLotId);
        if(!s.getLotid().equals(lotId))
        {
            throw new SystemException("SubLot {0} is not in Lot {1}", subLotId, lotId);
        }
        return s;
    }

    /**
     * Moves the sublot (from fromLotId when that is given) to toLotId, and its qty with it; carrier
     * and position change when given. Shared by splitLot, transferLot and LotService.transferSubLot.
     */
    static SublotData move(String subLotId, String fromLotId, String toLotId, String carrierId, String positionId, String action, TxnInfo txn) throws SystemException
    {
        SublotData s = fromLotId == null ? sublot(subLotId) : sublot(subLotId, fromLotId);
        LotData to = LotService.lot(toLotId);
        LotData from = LotService.lot(s.getLotid());
        from.setQty(from.getQty() - s.getQty());
        to.setQty(to.getQty() + s.getQty());
        s.setLotid(toLotId);
        if(carrierId != null)
        {
            s.setCarrierid(carrierId);
        }
        if(positionId != null)
        {
            s.setPositionid(positionId);
        }
        return Records.log(SubLotService.class, action, txn, s);
    }

    /** A new sublot in an existing lot, state Created unless one is given; a duplicate id is refused. */
    public static SublotData createSubLot(CreateSubLotInfo info, TxnInfo txn) throws SystemException
    {
        LotService.lot(info.getLotId());
        if(info.getSubLotId() == null || SUBLOTS.containsKey(info.getSubLotId()))
        {
            throw new SystemException("SubLot {0} exists", info.getSubLotId());
        }
        SublotData s = new SublotData();
        s.setSublotid(info.getSubLotId());
        s.setSublotname(info.getSubLotName());
        s.setLotid(info.getLotId());
        s.setDescription(info.getDescription());
        s.setEnterpriseid(info.getEnterpriseId());
        s.setPlantid(info.getPlantId());
        s.setAreaid(info.getAreaId());
        s.setGrade(info.getGrade());
        s.setSublotstate(info.getSubLotState() == null ? "Created" : info.getSubLotState());
        s.setQty(info.getQty());
        SUBLOTS.put(s.getSublotid(), s);
        return Records.log(SubLotService.class, "createSubLot", txn, s);
    }

    /** Adds the defect qty to the sublot of that lot and sets its grade. */
    public static SublotData defectSubLot(String lotId, SubLotDefectInfo info, TxnInfo txn) throws SystemException
    {
        SublotData s = sublot(info.getSubLotId(), lotId);
        s.setDefectqty(s.getDefectqty() + info.getQty());
        s.setGrade(info.getGrade());
        return Records.log(SubLotService.class, "defectSubLot", txn, s);
    }

    /** Overwrites the attributes given (text that is not null, qty that is not 0). */
    public static SublotData modifySubLotAttr(ModifySubLotAttrInfo info, TxnInfo txn) throws SystemException
    {
        SublotData s = sublot(info.getSubLotId());
        if(info.getAreaId() != null)
        {
            s.setAreaid(info.getAreaId());
        }
        if(info.getEnterpriseId() != null)
        {
            s.setEnterpriseid(info.getEnterpriseId());
        }
        if(info.getPlantId() != null)
        {
            s.setPlantid(info.getPlantId());
        }
        if(info.getGrade() != null)
        {
            s.setGrade(info.getGrade());
        }
        if(info.getSubLotState() != null)
        {
            s.setSublotstate(info.getSubLotState());
        }
        if(info.getCarrierId() != null)
        {
            s.setCarrierid(info.getCarrierId());
        }
        if(info.getPositionId() != null)
        {
            s.setPositionid(info.getPositionId());
        }
        if(info.getQty() != 0)
        {
            s.setQty(info.getQty());
        }
        return Records.log(SubLotService.class, "modifySubLotAttr", txn, s);
    }

    /** The sublot of that lot gets the state given (Scrapped when none) and the reason. */
    public static SublotData scrapSubLot(String lotId, ScrapSubLotInfo info, TxnInfo txn) throws SystemException
    {
        SublotData s = sublot(info.getSubLotId(), lotId);
        s.setSublotstate(info.getSubLotState() == null ? "Scrapped" : info.getSubLotState());
        s.setLasttxnreasoncodeclass(info.getLastTxnReasonCodeClass());
        s.setLasttxnreasoncode(info.getLastTxnReasonCode());
        s.setLasttxncomment(info.getLastTxnComment());
        return Records.log(SubLotService.class, "scrapSubLot", txn, s);
    }

    /** Moves the sublot to the other lot, carrier and position. */
    public static SublotData splitLot(SplitSubLotInfo info, TxnInfo txn) throws SystemException
    {
        return move(info.getSubLotId(), null, info.getToLotId(), info.getToCarrierId(), info.getToPositionId(), "splitLot", txn);
    }

    /** Bean "SubLotServiceImpl".transferLot: moves the sublot of fromLotId to the other lot, carrier and position. */
    public static SublotData transferLot(TransferLotInfo info, TxnInfo txn) throws SystemException
    {
        return move(info.getSubLotId(), info.getFromLotId(), info.getToLotId(), info.getToCarrierId(), info.getToPositionId(), "transferLot", txn);
    }
}
