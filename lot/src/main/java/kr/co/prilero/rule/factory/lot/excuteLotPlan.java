/*
 * Executes the plan of a single lot. The body's lotid is put into a LotData and dispatched by name
 * to LotServiceImpl.executeLotPlan with the transaction info. It takes no list, makes no check on
 * the lotid before dispatching, and discards the dispatch result.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.util.DispatcherUtils;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

public class excuteLotPlan implements IComponentBean<IMessage> {

  @Override
  public Object doWork(IMessage messageObject) throws Throwable {

    IData mainBody = messageObject.get();
    TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));

    IData body = mainBody.get("body");

    LotData lotData = new LotData();

    lotData.setLotid(body.getString("lotid"));

    DispatcherUtils.exec("LotServiceImpl", "executeLotPlan", new Object[] {lotData, txnInfo});

    return null;
  }

}
