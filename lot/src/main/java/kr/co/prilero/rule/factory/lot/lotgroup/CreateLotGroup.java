/*
 * Creates lot groups from the body's lotgrouplist. Each entry's id, name, type, description,
 * enterprise, plant and parent id are copied into a CreateLotGroupInfo.
 * LotGroupService.createLotGroup is then called once per entry, in list order, with the shared
 * TxnInfo.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CreateLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CreateLotGroup implements IComponentBean<IMessage> {

  @Override
  public Object doWork(IMessage messageObject) throws Throwable {
    IData mainBody = messageObject.get();
    TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));

    IData body = mainBody.get("body");

    Object[] list = body.getArray("lotgrouplist");
    IData subBody = null;

    // A null or empty lotgrouplist throws a SystemException naming the key, before any group is
    // created.
    if (list != null && list.length > 0) {
      for (int i = 0; i < list.length; i++) {

        // A failure while creating one group stops the loop, so the entries after it are not
        // created.
        subBody = DataRepository.create(list[i]);

        /* Model */
        CreateLotGroupInfo createLotGroupInfo = new CreateLotGroupInfo();

        /* property set */
        createLotGroupInfo.setDescription(subBody.getString("description"));
        createLotGroupInfo.setEnterpriseId(subBody.getString("enterpriseid"));
        createLotGroupInfo.setLotGroupId(subBody.getString("lotgroupid"));
        createLotGroupInfo.setLotGroupName(subBody.getString("lotgroupname"));
        createLotGroupInfo.setLotGroupType(subBody.getString("lotgrouptype"));
        createLotGroupInfo.setParentLotGroupId(subBody.getString("parentlotgroupid"));
        // Every key is read whether or not it is present; what a missing key yields is left to
        // IData.getString.
        createLotGroupInfo.setPlantId(subBody.getString("plantid"));

        /* Service call */
        LotGroupService.createLotGroup(createLotGroupInfo, txnInfo);

      }
    } else {
      throw new SystemException(50061, new Object[] {"lotgrouplist"});
    }
    return null;
  }
}
