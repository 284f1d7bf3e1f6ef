/*
 * Terminates each lot named in the body's lotlist. Each lotid is wrapped in a TerminateLotInfo and
 * passed to LotService.terminateLot with the transaction info read from the same message. Lots are
 * handled in list order, one call each.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.TerminateLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class TerminateLot implements IComponentBean<IMessage> {
  
  @Override
  public Object doWork(IMessage messageObject) throws Throwable {

    IData mainBody = messageObject.get();
    TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));


    IData body = mainBody.get("body");
    Object[] lotList = body.getArray("lotlist");
    
    // A null or zero-length lotlist is rejected with a SystemException that carries the key name,
    // so no lot is touched.
    if (lotList != null && lotList.length > 0) {

      for (int i = 0; i < lotList.length; i++) {
        
        TerminateLotInfo terminateLotInfo = new TerminateLotInfo();
        
        IData subBody = DataRepository.create(lotList[i]);
        
        terminateLotInfo.setLotId(subBody.getString("lotid"));

        // A failure here stops the loop before the remaining lots.
        LotService.terminateLot(terminateLotInfo, txnInfo);

      }

    } else {
      throw new SystemException(50061, new Object[] {"lotlist"});
    }

    return null;
  }
}
