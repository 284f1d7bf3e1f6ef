/*
 * Cancels the setup of lot groups on equipment. Each lotgrouplist entry gives an equipment id and
 * a lot group id, which are packed into a CancelSetupLotGroupInfo and passed, in list order, to
 * LotGroupService.cancelSetupLotGroup with the shared TxnInfo.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelSetupLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelSetupLotGroup implements IComponentBean<IMessage> {

  @Override
  public Object doWork(IMessage messageObject) throws Throwable {
    // The catch only rethrows a SystemException unchanged; other throwables also leave doWork,
    // because it declares Throwable.
    try {
      IData mainBody = messageObject.get();
      TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));

      IData body = mainBody.get("body");

      Object[] list = body.getArray("lotgrouplist");
      IData subBody = null;

      // A null or empty lotgrouplist throws a SystemException with the key name, which the catch
      // passes on as is.
      if (list != null && list.length > 0) {
        for (int i = 0; i < list.length; i++) {

          subBody = DataRepository.create(list[i]);

          /* Model */
          CancelSetupLotGroupInfo cancelSetupInfo = new CancelSetupLotGroupInfo();

          /* property set */
          cancelSetupInfo.setEquipmentId(subBody.getString("equipmentid"));
          cancelSetupInfo.setLotGroupId(subBody.getString("lotgroupid"));
          
          /* Service call */
          LotGroupService.cancelSetupLotGroup(cancelSetupInfo, txnInfo);

        }
      } else {
        throw new SystemException(50061, new Object[] {"lotgrouplist"});
      }
    } catch (SystemException e) {
      throw e;
    }
    return null;
  }
}
