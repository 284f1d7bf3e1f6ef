/*
 * Looks up lots by id and returns them. Each lotlist entry's lotid is fetched through
 * LotService.getLot and collected in request order into a SQLDataList of LotData. Each lot is
 * logged, and the list is both published as the message result and returned.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.log.Log;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.tool.so.support.ISQLDataList;
import kr.co.prilero.tool.so.support.SQLDataList;

/**
 * @FileName kr.co.prilero.rule.factory.lot.GetLot.java
 *
 */
public class GetLot implements IComponentBean<IMessage> {

    /* (non-Javadoc)
     * @see kr.co.prilero.core.control.IComponentBean#doWork(kr.co.prilero.core.nio.IMessage)
     * 
     * @FileName kr.co.prilero.rule.factory.lot.GetLot.java
     */
    @Override
    public Object doWork(IMessage msg) throws Throwable {
        IData message = msg.get();

        TxnInfoUtil.getTxnInfo(message.get("transaction"));
        
        ISQLDataList list = new SQLDataList(LotData.class);
        IData body = message.get("body");
        Object[] lotlist = body.getArray("lotlist");
        
        // An empty lotlist skips the loop and yields an empty result list.
        for (int i = 0; i < lotlist.length; i++)
        {
            LotData lot = LotService.getLot(DataRepository.create(lotlist[i]).getString("lotid"));
            list.add(lot);

            // One log line is written per fetched lot, using the id from the returned LotData.
            Log.info(this, "Lotid : {0}", lot.getLotid());
            
        }
        // The result is set as a plain list through toList, while the SQLDataList itself is the
        // return value of doWork.
        MessageUtils.setResult(list.toList());

        return list;
    }

}
