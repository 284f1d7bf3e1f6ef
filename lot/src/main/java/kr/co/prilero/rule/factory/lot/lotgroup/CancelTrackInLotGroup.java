/*
 * Cancels the track-in of lot groups. Each lotgrouplist entry supplies a lot group id together
 * with an equipment id, a recipe definition id and version, and a process state. These are packed
 * into a CancelTrackInLotGroupInfo and passed with the shared TxnInfo to
 * LotGroupService.cancelTrackInLotGroup, once per entry in list order.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelTrackInLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelTrackInLotGroup implements IComponentBean<IMessage> {

  @Override
  public Object doWork(IMessage messageObject) throws Throwable {
    try {
      IData mainBody = messageObject.get();
      TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));

      IData body = mainBody.get("body");

      Object[] list = body.getArray("lotgrouplist");
      IData subBody = null;

      // A null or empty list throws a SystemException with the key name, and the catch below
      // rethrows it as is.
      if (list != null && list.length > 0) {
        for (int i = 0; i < list.length; i++) {

          subBody = DataRepository.create(list[i]);

          /* Model */
          CancelTrackInLotGroupInfo cancelTrackInLotGroupInfo = new CancelTrackInLotGroupInfo();

          /* property set */
          cancelTrackInLotGroupInfo.setToEquipmentId(subBody.getString("equipmentid"));
          cancelTrackInLotGroupInfo.setLotGroupId(subBody.getString("lotgroupid"));
          // The plain entry keys equipmentid, recipedefid, recipedefversion and processstate are
          // all stored in to-prefixed fields of the info.
          cancelTrackInLotGroupInfo.setToRecipeDefId(subBody.getString("recipedefid"));
          cancelTrackInLotGroupInfo.setToRecipeDefVersion(subBody.getString("recipedefversion"));
          // The recipe version is read as a string, not as a number.
          cancelTrackInLotGroupInfo.setToProcessState(subBody.getString("processstate"));

          /* Service call */
          LotGroupService.cancelTrackInLotGroup(cancelTrackInLotGroupInfo, txnInfo);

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
