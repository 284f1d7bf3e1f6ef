/*
 * Merges lots. Each lotlist entry pairs a lotid with a childlotid, optionally with sub-lot
 * positions, and becomes one LotService.mergeLot call. A single TxnInfo from the message's
 * transaction part is shared by all calls, which run in request order. An absent or empty lotlist
 * raises SystemException 50061 before any merge.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.MergeLotInfo;
import kr.co.prilero.commons.factory.standard.info.SubLotPositionInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * @FileName kr.co.prilero.rule.factory.lot.MergeLot.java
 *
 */
public class MergeLot implements IComponentBean<IMessage> {

    /* (non-Javadoc)
     * @see kr.co.prilero.core.control.IComponentBean#doWork(kr.co.prilero.core.nio.IMessage)
     * 
     * @FileName kr.co.prilero.rule.factory.lot.MergeLot.java
     */
    @Override
    public Object doWork(IMessage msg) throws Throwable {
        IData message = msg.get();

        TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(message.get("transaction"));

        IData body = message.get("body");
        Object[] objectList = body.getArray("lotlist");
        
        IData param = null;
        if (objectList != null && objectList.length > 0) {
            for (int i = 0; i < objectList.length; i++)
            {
                param = DataRepository.create(objectList[i]);

                MergeLotInfo info = new MergeLotInfo();
                info.setChildLotId(param.getString("childlotid"));
                info.setLotId(param.getString("lotid"));
                
                Object[] subLotList = param.getArray("sublotlist");
                IData subItem = null;

                // sublotlist is optional; without it no position infos are set, so the merge gets
                // only the two lot ids.
                if (subLotList != null) {
                    SubLotPositionInfo[] sliList = new SubLotPositionInfo[subLotList.length];
                    for (int j = 0; j < subLotList.length; j++)
                    {
                        subItem = DataRepository.create(subLotList[j]);

                        SubLotPositionInfo sli = new SubLotPositionInfo();
                        sli.setSubLotId(subItem.getString("sublotid"));
                        // Each sub-lot id is paired with a positionid and kept in the input order
                        // of sublotlist.
                        sli.setPositionId(subItem.getString("positionid"));
                        sliList[j] = sli;
                    }
                    info.setSubLotPositionInfos(sliList);
                }
                // There is one merge per entry; an exception here ends the loop, and later entries
                // are not merged.
                LotService.mergeLot(info, txnInfo);
            }
        }
        else {
            throw new SystemException(50061, new Object[] { "lotlist" });
        }
        return null;
    }

}
