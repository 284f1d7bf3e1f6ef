/*
 * Moves sub-lots between lots. Each sublotlist entry becomes a TransferLotInfo holding the sub-lot
 * id, the target position, carrier and lot, and the source lot. It is then sent by name through
 * DispatcherUtils to the transferLot method of SubLotServiceImpl with the shared TxnInfo. Unlike
 * the lot-level rules, the list key here is sublotlist, and that is the name the empty-list error
 * reports.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.SublotData;
import kr.co.prilero.commons.factory.standard.info.TransferLotInfo;
import kr.co.prilero.commons.factory.util.DispatcherUtils;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class TransferSubLot implements IComponentBean<IMessage> {

  @Override
  public Object doWork(IMessage messageObject) throws Throwable {
    IData mainBody = messageObject.get();
    TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));


    IData body = mainBody.get("body");

    Object[] list = body.getArray("sublotlist");
    IData subBody = null;

    if (list != null && list.length > 0) {
      for (int i = 0; i < list.length; i++) {

        subBody = DataRepository.create(list[i]);

        /* Model */
        TransferLotInfo model = new TransferLotInfo();

        /* property set */
        model.setSubLotId(subBody.getString("sublotid"));
        model.setToPositionId(subBody.getString("positionid"));
        model.setToCarrierId(subBody.getString("carrierid"));
        model.setToLotId(subBody.getString("tolotid"));
        model.setFromLotId(subBody.getString("fromlotid"));

        // The result is cast to SublotData, so if the dispatcher returns any other type, a
        // ClassCastException is thrown at this line.
        SublotData sublot = (SublotData) DispatcherUtils.exec("SubLotServiceImpl", "transferLot", new Object[] {model, txnInfo});

      }
    } else {
      throw new SystemException(50061, new Object[] {"sublotlist"});
    }
    return null;
  }
}
