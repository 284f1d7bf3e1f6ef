/*
 * Runs one lot tracking transaction chosen by a short code in the message body: ti tracks the lot
 * in, to tracks it out, di dispatches it and cp consumes a product quantity, each through
 * LotService. Each helper fills an info object, stamps the shared TxnInfo with a transaction id
 * (three of the four also set a fixed comment), then calls the service. Service failures are
 * printed and not rethrown, so doWork returns null whether or not the call succeeded.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ConsumeProductLotInfo;
import kr.co.prilero.commons.factory.standard.info.DispatchLotInfo;
import kr.co.prilero.commons.factory.standard.info.StartLotInfo;
import kr.co.prilero.commons.factory.standard.info.TrackInInfo;
import kr.co.prilero.commons.factory.standard.info.TrackOutInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

/**
 * @FileName kr.co.prilero.rule.factory.lot.LotTrackingTest.java
 *
 */
public class LotTrackingTest implements IComponentBean<IMessage> {
    
    /* (non-Javadoc)
     * @see kr.co.prilero.core.control.IComponentBean#doWork(kr.co.prilero.core.nio.IMessage)
     * 
     * @FileName kr.co.prilero.rule.factory.lot.LotTrackingTest.java
     */
    @Override
    public Object doWork(IMessage msg) throws Throwable {
        IData message = msg.get();
        
        TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(message.get("transaction"));

        IData body = message.get("body");
        
        String lotid = body.getString("lotid");
        String tType = body.getString("ttype");
        // qty is read for every request, but only the cp branch uses it.
        double qty = body.getDouble("qty");

        // A ttype that matches none of the cases runs nothing, and the request still returns null.
        switch(tType) {
            case "ti" : 
                trackIn(lotid, txnInfo);
                break;
            case "to" :
                trackout(lotid, txnInfo);
                break;
            case "di" :
                dispatchLot(lotid, txnInfo);
                break;
            case "cp" :
                cunsumeProductLot(lotid, qty, txnInfo);
                break;
        }
        return null;
    }

    private void startLot(String lotid, TxnInfo pHashTxnInfo) {
        StartLotInfo startLotInfo = new StartLotInfo();
        startLotInfo.setLotId(lotid);
        try {
            LotService.startLot(startLotInfo, pHashTxnInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void trackout(String lotid, TxnInfo pHashTxnInfo) {
        TrackOutInfo trackoutInfo = new TrackOutInfo();
        trackoutInfo.setLotId(lotid);
        // Track-out uses a fixed equipment id. The TxnInfo is changed in place, so its txn id and
        // comment stay on the object the caller passed in.
        trackoutInfo.setEquipmentId("BEV-001");
        pHashTxnInfo.setTxnId("trackOut");
        pHashTxnInfo.setTxnComment("test");
        try {
            LotService.trackOut(trackoutInfo, pHashTxnInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    private void dispatchLot(String lotid, TxnInfo pHashTxnInfo) {
        DispatchLotInfo dispatchLotInfo = new DispatchLotInfo();
        dispatchLotInfo.setLotId(lotid);
        // Dispatch sets no equipment id, only the lot id and the TxnInfo fields.
        pHashTxnInfo.setTxnComment("test");
        pHashTxnInfo.setTxnId("dispatchLot");
        
        try {
            LotService.dispatchLot(dispatchLotInfo, pHashTxnInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
    }
    
    private void trackIn(String lotid, TxnInfo pHashTxnInfo) {
        TrackInInfo trackInInfo = new TrackInInfo();
        trackInInfo.setLotId(lotid);
        // Track-in uses the same fixed equipment id as track-out, so both send one id to
        // LotService.
        trackInInfo.setEquipmentId("BEV-001");
        pHashTxnInfo.setTxnComment("test");
        pHashTxnInfo.setTxnId("trackIn");
        try {
            LotService.trackIn(trackInInfo, pHashTxnInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Consumes consumeQty from the given product lot. Unlike the other helpers, it sets only the
     * txn id and leaves any existing comment on the TxnInfo.
     */
    private void cunsumeProductLot(String productLotId, double consumeQty, TxnInfo pHashTxnInfo) {
        ConsumeProductLotInfo consumeProductLotInfo = new ConsumeProductLotInfo();
        consumeProductLotInfo.setLotId(productLotId);
        consumeProductLotInfo.setConsumedQty(consumeQty);

        pHashTxnInfo.setTxnId("consumeProductLot");
        try {
            LotService.consumeProductLot(consumeProductLotInfo, pHashTxnInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
