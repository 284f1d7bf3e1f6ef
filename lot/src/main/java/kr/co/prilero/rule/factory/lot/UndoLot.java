/*
 * Calls LotService.undoLot for every lotid in the body's lotlist, with the transaction info from
 * the message. It passes the bare id string rather than an info object.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class UndoLot implements IComponentBean<IMessage> {

  @Override
  public Object doWork(IMessage messageObject) throws Throwable {

    IData mainBody = messageObject.get();
    TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));

    IData body = mainBody.get("body");
    
    Object[] lotlist = body.getArray("lotlist");
    
    // A null or empty lotlist is rejected before any undo, and the SystemException reports the key
    // name.
    if (lotlist != null && lotlist.length > 0) {

      String lotid = "";

      for (int i = 0; i < lotlist.length; i++) {

        lotid = DataRepository.create(lotlist[i]).getString("lotid");

        // Each call uses the same TxnInfo; a thrown exception ends the loop.
        LotService.undoLot(lotid, txnInfo);

      }

    } else {
      throw new SystemException(50061, new Object[] {"lotlist"});
    }


    return null;

  }

}
