/*
 * Updates lot attributes from a request. Each lotlist entry is mapped field by field into a
 * ModifyLotAttrInfo, optionally with sub-lot attribute infos, and sent to LotService.modifyLotAttr
 * under a TxnInfo shared by the whole request. Values are copied as read from the entry, except
 * that the due date and priority are converted through DateUtil and StringUtil. Entries are
 * handled one at a time in request order, and an absent or empty lotlist raises SystemException
 * 50061.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ModifyLotAttrInfo;
import kr.co.prilero.commons.factory.standard.info.ModifySubLotAttrInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.commons.factory.util.DateUtil;
import kr.co.prilero.commons.factory.util.StringUtil;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * @FileName kr.co.prilero.rule.factory.lot.ModifyLotAttr.java
 *
 */
public class ModifyLotAttr implements IComponentBean<IMessage> {

    /* (non-Javadoc)
     * @see kr.co.prilero.core.control.IComponentBean#doWork(kr.co.prilero.core.nio.IMessage)
     * 
     * @FileName kr.co.prilero.rule.factory.lot.ModifyLotAttr.java
     */
    @Override
    public Object doWork(IMessage msg) throws Throwable {
        IData message = msg.get();

        TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(message.get("transaction"));

        IData body = message.get("body");
        Object[] objectList = body.getArray("lotlist");

        IData param = null;
        if (objectList != null && objectList.length > 0) {
            for (int i = 0; i < objectList.length; i++)
            {
                param = DataRepository.create(objectList[i]);

                ModifyLotAttrInfo info = new ModifyLotAttrInfo();
                info.setAreaId(param.getString("areaid"));
                // duedate travels as a string and is turned into a date by DateUtil.stringToDate
                // before it is set.
                info.setDueDate(DateUtil.stringToDate(param.getString("duedate")));
                info.setEnterpriseId(param.getString("enterpriseid"));
                info.setEquipmentId(param.getString("equipmentid"));
                // The flags hassublot, ishold and isrework are passed through as strings, not
                // booleans.
                info.setHasSubLot(param.getString("hassublot"));
                info.setIsHold(param.getString("ishold"));
                info.setIsRework(param.getString("isrework"));
                info.setLocationId(param.getString("locationid"));
                info.setLotGroupId(param.getString("lotgroupid"));
                info.setLotId(param.getString("lotid"));
                info.setLotState(param.getString("lotstate"));
                info.setLotType(param.getString("lottype"));
                info.setPlantId(param.getString("plantid"));
                info.setPriority(StringUtil.toDouble(param.getString("priority")));
                info.setProcessPathStack(param.getString("processpathstack"));
                info.setProcessSegmentId(param.getString("processsegmentid"));
                info.setProcessSegmentVersion(param.getString("processsegmentversion"));
                info.setProcesState(param.getString("processstate"));
                info.setQty(param.getDouble("qty"));
                info.setRawMaterialId(param.getString("rawmaterialid"));
                info.setRecipeDefId(param.getString("recipedefid"));
                info.setRecipeDefVersion(param.getString("recipedefversion"));
                info.setSubProcessDefId(param.getString("subprocessdefid"));
                info.setSubProcessDefVersion(param.getString("subprocessdefversion"));
                
                // sublotlist is optional; when it is absent the sub-lot attribute infos are left
                // unset, and only lot-level fields go to the service.
                Object[] subLotList = param.getArray("sublotlist");
                IData subItem = null;


                if (subLotList != null) {
                    ModifySubLotAttrInfo[] sliList = new ModifySubLotAttrInfo[subLotList.length];
                    for (int j = 0; j < subLotList.length; j++)
                    {
                        subItem = DataRepository.create(subLotList[j]);

                        ModifySubLotAttrInfo sli = new ModifySubLotAttrInfo();
                        // Each sub-lot carries its own area, enterprise, plant, grade, quantity,
                        // state, position and carrier, read from the sub-lot entry rather than
                        // taken from the parent lot's values.
                        sli.setAreaId(subItem.getString("areaid"));
                        sli.setEnterpriseId(subItem.getString("enterpriseid"));
                        sli.setGrade(subItem.getString("grade"));
                        sli.setPlantId(subItem.getString("plantid"));
                        sli.setQty(subItem.getDouble("qty"));
                        sli.setSubLotId(subItem.getString("sublotid"));
                        sli.setSubLotState(subItem.getString("sublotstate"));
                        sli.setPositionId(subItem.getString("positionid"));
                        sli.setCarrierId(subItem.getString("carrierid"));
                        // Slots mirror sublotlist order, so sliList[j] describes sub-lot entry j.
                        sliList[j] = sli;
                    }
                    info.setModifySubLotAttrInfo(sliList);
                }
                // There is one modify call per lot; if it throws, the remaining lots are not
                // modified.
                LotService.modifyLotAttr(info, txnInfo);
            }
        }
        else {
            throw new SystemException(50061, new Object[] { "lotlist" });
        }
        return null;
    }

}
