/*
 * Assigns many lot groups to one parent in a single call. The ids from every lotgrouplist entry
 * are gathered into an array and sent with one parent id, inside an AssignLotGroupsToGroupInfo, to
 * LotGroupService.assignLotGroupsToGroup.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.AssignLotGroupsToGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class AssignLotGroupsToGroup implements IComponentBean<IMessage> {

  @Override
  public Object doWork(IMessage messageObject) throws Throwable {
    IData mainBody = messageObject.get();
    TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));


    IData body = mainBody.get("body");

    Object[] list = body.getArray("lotgrouplist");

    // A null or empty list is rejected first. Otherwise the parent comes only from entry 0: for
    // entries A, B and C with parents P, Q and R, all three ids go under P.
    if (list != null && list.length > 0) {

      /* Model */
      AssignLotGroupsToGroupInfo model = new AssignLotGroupsToGroupInfo();

      /* property set */
      model.setParentLotGroupId(DataRepository.create(list[0]).getString("parentlotgroupid"));

      String[] lotGrouplist = new String[list.length];

      for (int i = 0; i < list.length; i++) {
        // Each id keeps its list position in the array.
        lotGrouplist[i] = DataRepository.create(list[i]).getString("assignlotgroupid");
      }

      model.setAssignLotGroupIdList(lotGrouplist);

      LotGroupService.assignLotGroupsToGroup(model, txnInfo);

    } else {
      throw new SystemException(50061, new Object[] {"lotgrouplist"});
    }
    return null;
  }
}
