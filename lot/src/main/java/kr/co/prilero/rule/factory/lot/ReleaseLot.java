/*
 * Releases lots from hold. It reads the transaction header and the body's lotlist from the
 * incoming message, builds one ReleaseLotInfo per list entry and passes each, in list order, to
 * LotService.releaseLot with the same TxnInfo. A missing or empty lotlist is rejected with a
 * SystemException before any service call is made.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ReleaseLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ReleaseLot implements IComponentBean<IMessage> {
  
  /**
   * LOT ID 
   * HOLD 코드
   */
  
  @Override
  public Object doWork(IMessage messageObject) throws Throwable {

    IData mainBody = messageObject.get();
    TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));


    IData body = mainBody.get("body");
    Object[] lotList = body.getArray("lotlist");
    
    IData subBody = null;
    
    if (lotList != null && lotList.length > 0) {

      for (int i = 0; i < lotList.length; i++) {

        /* subBody 선언 */
        subBody = DataRepository.create(lotList[i]);

        ReleaseLotInfo releaseLotInfo = new ReleaseLotInfo();
        
        releaseLotInfo.setHoldCode(subBody.getString("holdcode"));
        releaseLotInfo.setLotId(subBody.getString("lotid"));

        // Each entry gets its own service call. An exception here ends doWork, so entries after
        // the failing one are never sent.
        LotService.releaseLot(releaseLotInfo, txnInfo);

      }

    } else {
      throw new SystemException(50061, new Object[] {"lotlist"});
    }

    return null;
  }
}
