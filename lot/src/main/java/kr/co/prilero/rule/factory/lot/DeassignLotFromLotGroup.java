/*
 * Removes lots from their lot groups one pair at a time. Each lotlist entry in the message body
 * names a lot group id and a lot id, and each pair becomes its own LotService deassign call under
 * the transaction info read from the message's transaction part. An absent or empty lotlist is
 * rejected with SystemException 50061 before any service call.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DeassignLotFromLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * @FileName kr.co.prilero.rule.factory.lot.DeassignLotFromLotGroup.java
 *
 */
public class DeassignLotFromLotGroup implements IComponentBean<IMessage>{
    /* (non-Javadoc)
     * @see kr.co.prilero.core.control.IComponentBean#doWork(kr.co.prilero.core.nio.IMessage)
     * 
     * @FileName kr.co.prilero.rule.factory.lot.DeassignLotFromLotGroup.java
     */
    @Override
    public Object doWork(IMessage msg) throws Throwable {
        IData message = msg.get();

        // One TxnInfo is built here and shared by every deassign call in the loop.
        TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(message.get("transaction"));

        IData body = message.get("body");
        Object[] objectList = body.getArray("lotlist");

        IData param = null;
        if (objectList != null && objectList.length > 0) {
            for (int i = 0; i < objectList.length; i++)
            {
                // Entries are processed in request order; a service failure stops the loop, so
                // later entries are not handled.
                param = DataRepository.create(objectList[i]);

                DeassignLotFromLotGroupInfo info = new DeassignLotFromLotGroupInfo();
                info.setLotGroupId(param.getString("lotgroupid"));
                info.setLotId(param.getString("lotid"));
                LotService.deassignLotFromLotGroup(info, txnInfo);
            }
        } else {
            throw new SystemException(50061, new Object[] { "lotlist" });
        }

        return null;
    }
}
