/*
 * Removes several lots from one lot group in a single LotService call, instead of one call per
 * pair. The lotlist in the message body is read by position and packed into one
 * DeassignLotsFromLotGroupInfo that is sent with a shared TxnInfo. An absent or empty list raises
 * SystemException 50061.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DeassignLotsFromLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * @FileName kr.co.prilero.rule.factory.lot.DeassignLotsFromLotGroup.java
 *
 */
public class DeassignLotsFromLotGroup implements IComponentBean<IMessage>{
    /* (non-Javadoc)
     * @see kr.co.prilero.core.control.IComponentBean#doWork(kr.co.prilero.core.nio.IMessage)
     * 
     * @FileName kr.co.prilero.rule.factory.lot.DeassignLotsFromLotGroup.java
     */
    @Override
    public Object doWork(IMessage msg) throws Throwable {
        IData message = msg.get();

        TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(message.get("transaction"));

        IData body = message.get("body");
        Object[] objectList = body.getArray("lotlist");

        if (objectList != null && objectList.length > 0) {
            // The first entry carries the lot group id; the remaining entries carry the lot ids
            DeassignLotsFromLotGroupInfo info = new DeassignLotsFromLotGroupInfo();
            // Only entry 0's lotgroupid is read; group ids on later entries are ignored.
            info.setLotGroupId(DataRepository.create(objectList[0]).getString("lotgroupid"));

            // Sized one less than the entry count because entry 0 only supplies the group id: with
            // three entries, lot ids come from entries 1 and 2, and a single-entry list yields an
            // empty id array.
            String[] lotidList = new String[objectList.length - 1];
            for (int i = 0; i < objectList.length-1; i++)
            {
                // The index shifts by one, so lotidList[0] holds the lot id of the second entry.
                lotidList[i] = DataRepository.create(objectList[i+1]).getString("lotid");
            }
            info.setLotIdList(lotidList);

            LotService.deassignLotsFromLotGroup(info, txnInfo);
        } else {
            throw new SystemException(50061, new Object[] { "lotlist" });
        }

        return null;
    }
}
