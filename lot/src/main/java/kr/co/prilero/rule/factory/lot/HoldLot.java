/*
 * Places lots on hold. Every lotlist entry's lotid is wrapped in a HoldLotInfo and passed to
 * LotService.holdLot with the TxnInfo taken once from the message's transaction part. Lots are
 * held one call at a time in request order, and an absent or empty lotlist raises SystemException
 * 50061 before any hold is attempted.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.HoldLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * @FileName kr.co.prilero.rule.factory.lot.HoldLot.java
 *
 */
public class HoldLot implements IComponentBean<IMessage> {

    /* (non-Javadoc)
     * @see kr.co.prilero.core.control.IComponentBean#doWork(kr.co.prilero.core.nio.IMessage)
     * 
     * @FileName kr.co.prilero.rule.factory.lot.HoldLot.java
     */
    @Override
    public Object doWork(IMessage msg) throws Throwable {
        IData message = msg.get();

        TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(message.get("transaction"));

        IData body = message.get("body");
        Object[] objectList = body.getArray("lotlist");

        if (objectList != null && objectList.length > 0) {
            for (int i = 0; i < objectList.length; i++)
            {
                HoldLotInfo holdLotInfo = new HoldLotInfo();
                // Only lotid is read from each entry; any other keys are ignored. A failing
                // holdLot stops the loop, leaving later lots untouched.
                holdLotInfo.setLotId(DataRepository.create(objectList[i]).getString("lotid"));
                
                LotService.holdLot(holdLotInfo, txnInfo);
            }
        }
        else {
            throw new SystemException(50061, new Object[] { "lotlist" });
        }

        return null;
    }

}
