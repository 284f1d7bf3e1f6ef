/*
 * Assigns lot groups to parent groups one pair at a time. Each lotgrouplist entry supplies an
 * assignlotgroupid and a parentlotgroupid, which go into an AssignLotGroupToGroupInfo passed with
 * the shared TxnInfo to LotGroupService.assignLotGroupToGroup. Entries may name different parents,
 * since each call carries its own pair.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.AssignLotGroupToGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class AssignLotGroupToGroup implements IComponentBean<IMessage> {

  @Override
  public Object doWork(IMessage messageObject) throws Throwable {
    IData mainBody = messageObject.get();
    TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));


    IData body = mainBody.get("body");

    Object[] list = body.getArray("lotgrouplist");
    IData subBody = null;

    // A null or empty lotgrouplist raises a SystemException naming that key, before any assignment
    // is made.
    if (list != null && list.length > 0) {
      for (int i = 0; i < list.length; i++) {

        subBody = DataRepository.create(list[i]);

        /* Model */
        AssignLotGroupToGroupInfo model = new AssignLotGroupToGroupInfo();

        /* property set */
        model.setAssignlotGroupId(subBody.getString("assignlotgroupid"));
        model.setParentLotGroupId(subBody.getString("parentlotgroupid"));

        // Assignments run in list order, and a failure stops the rest.
        LotGroupService.assignLotGroupToGroup(model, txnInfo);
      }
    } else {
      throw new SystemException(50061, new Object[] {"lotgrouplist"});
    }
    return null;
  }
}
