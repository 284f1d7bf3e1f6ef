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

    /**
     * Moves the sublot to toLotId, and its qty with it; carrier and position change when given.
     * Shared by splitLot, transferLot and LotService.transferSubLot.
     */
    static SublotData move(String subLotId, String toLotId, String carrierId, String positionId, String action, TxnInfo txn) throws SystemException
    {
        SublotData s = sublot(subLotId);
        LotData to = LotService.lot(toLotId);
        LotData from = LotService.lot(s.getLotid());
        from.setQty(from.getQty() - s.getQty());
        to.setQty(to.getQty() + s.getQty());
        s.setLotid(toLotId);
        s.setCarrierid(LotService.or(carrierId, s.getCarrierid()));
        s.setPositionid(LotService.or(positionId, s.getPositionid()));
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

    /** Adds the defect qty to the sublot and sets its grade. */
    public static SublotData defectSubLot(String lotId, SubLotDefectInfo info, TxnInfo txn) throws SystemException
    {
        SublotData s = sublot(info.getSubLotId());
        s.setDefectqty(s.getDefectqty() + info.getQty());
        s.setGrade(info.getGrade());
        return Records.log(SubLotService.class, "defectSubLot", txn, s);
    }

    /** Overwrites the attributes given (text that is not null, qty that is not 0). */
    public static SublotData modifySubLotAttr(ModifySubLotAttrInfo info, TxnInfo txn) throws SystemException
    {
        SublotData s = sublot(info.getSubLotId());
        s.setAreaid(LotService.or(info.getAreaId(), s.getAreaid()));
        s.setEnterpriseid(LotService.or(info.getEnterpriseId(), s.getEnterpriseid()));
        s.setPlantid(LotService.or(info.getPlantId(), s.getPlantid()));
        s.setGrade(LotService.or(info.getGrade(), s.getGrade()));
        s.setSublotstate(LotService.or(info.getSubLotState(), s.getSublotstate()));
        s.setCarrierid(LotService.or(info.getCarrierId(), s.getCarrierid()));
        s.setPositionid(LotService.or(info.getPositionId(), s.getPositionid()));
        s.setQty(info.getQty() != 0 ? info.getQty() : s.getQty());
        return Records.log(SubLotService.class, "modifySubLotAttr", txn, s);
    }

    /** The sublot gets the state given (Scrapped when none) and the reason. */
    public static SublotData scrapSubLot(String lotId, ScrapSubLotInfo info, TxnInfo txn) throws SystemException
    {
        SublotData s = sublot(info.getSubLotId());
        s.setSublotstate(info.getSubLotState() == null ? "Scrapped" : info.getSubLotState());
        s.setLasttxnreasoncodeclass(info.getLastTxnReasonCodeClass());
        s.setLasttxnreasoncode(info.getLastTxnReasonCode());
        s.setLasttxncomment(info.getLastTxnComment());
        return Records.log(SubLotService.class, "scrapSubLot", txn, s);
    }

    /** Moves the sublot to the other lot, carrier and position. */
    public static SublotData splitLot(SplitSubLotInfo info, TxnInfo txn) throws SystemException
    {
        return move(info.getSubLotId(), info.getToLotId(), info.getToCarrierId(), info.getToPositionId(), "splitLot", txn);
    }

    /** Bean "SubLotServiceImpl".transferLot: moves the sublot to the other lot, carrier and position. */
    public static SublotData transferLot(TransferLotInfo info, TxnInfo txn) throws SystemException
    {
        return move(info.getSubLotId(), info.getToLotId(), info.getToCarrierId(), info.getToPositionId(), "transferLot", txn);
    }
}
