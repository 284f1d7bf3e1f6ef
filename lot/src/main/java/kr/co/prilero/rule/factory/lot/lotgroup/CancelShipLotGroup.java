/*
 * Cancels the shipment of lot groups. For each lotgrouplist entry it builds a
 * CancelShipLotGroupInfo from the group id, a lot state, a plant and an area. It then calls
 * LotGroupService.cancelShipLotGroup with the TxnInfo shared by all entries.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelShipLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelShipLotGroup implements IComponentBean<IMessage> {

  @Override
  public Object doWork(IMessage messageObject) throws Throwable {
    try {
      IData mainBody = messageObject.get();
      TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));

      IData body = mainBody.get("body");

      Object[] list = body.getArray("lotgrouplist");
      IData subBody = null;

      // An absent or empty lotgrouplist becomes a SystemException naming the key, and the
      // surrounding catch rethrows it unchanged.
      if (list != null && list.length > 0) {
        for (int i = 0; i < list.length; i++) {

          subBody = DataRepository.create(list[i]);

          /* Model */
          CancelShipLotGroupInfo cancelShipLotGroupInfo = new CancelShipLotGroupInfo();

          /* property set */
          cancelShipLotGroupInfo.setLotGroupId(subBody.getString("lotgroupid"));
          // The entry's lotstate is stored as the info's to-lot-state field.
          cancelShipLotGroupInfo.setToLotState(subBody.getString("lotstate"));
          cancelShipLotGroupInfo.setPlantId(subBody.getString("plantid"));
          cancelShipLotGroupInfo.setAreaId(subBody.getString("areaid"));

          /* Service call */
          LotGroupService.cancelShipLotGroup(cancelShipLotGroupInfo, txnInfo);

        }
      } else {
        throw new SystemException(50061, new Object[] {"lotgrouplist"});
      }
    } catch (SystemException e) {
      // The same exception object is rethrown, so callers see the original code and arguments.
      throw e;
    }
    return null;
  }
}
