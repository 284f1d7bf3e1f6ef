/*
 * Moves lots onto a new process definition. Each lotlist entry gives a lot id plus the new process
 * definition id, version and path id, which are packed into a ReassignProcessDefinitionInfo and
 * passed to LotService.reassignProcessDefinition. All calls share one TxnInfo taken from the
 * message's transaction part and run in request order. An absent or empty lotlist raises
 * SystemException 50061 before any reassignment.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ReassignProcessDefinitionInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * @FileName kr.co.prilero.rule.factory.lot.ReassignProcessDefinition.java
 *
 */
public class ReassignProcessDefinition implements IComponentBean<IMessage> {

    /* (non-Javadoc)
     * @see kr.co.prilero.core.control.IComponentBean#doWork(kr.co.prilero.core.nio.IMessage)
     * 
     * @FileName kr.co.prilero.rule.factory.lot.ReassignProcessDefinition.java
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

                ReassignProcessDefinitionInfo info = new ReassignProcessDefinitionInfo();
                info.setLotId(param.getString("lotid"));
                // The definition id and version are set as a pair from the same entry, alongside
                // the path id, so each lot can target a different definition in one request.
                info.setNewProcessDefId(param.getString("newprocessdefid"));
                info.setNewProcessDefVersion(param.getString("newprocessdefversion"));
                info.setNewProcessPathId(param.getString("newprocesspathid"));

                LotService.reassignProcessDefinition(info, txnInfo);
            }
        }
        else {
            throw new SystemException(50061, new Object[] { "lotlist" });
        }

        return null;
    }

}
