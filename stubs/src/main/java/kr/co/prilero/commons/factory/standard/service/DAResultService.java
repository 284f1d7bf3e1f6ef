// Stand-in for the missing MES service library: DA (data acquisition) results, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.DAResultData;
import kr.co.prilero.commons.factory.standard.info.CreateDAResultInfo;

public class DAResultService
{
    static final List<DAResultData> DA_RESULTS = new CopyOnWriteArrayList<DAResultData>();

    /** One more measured result; nothing is looked up. */
    public static DAResultData createDAResult(CreateDAResultInfo info, TxnInfo txn)
    {
        DAResultData d = new DAResultData();
        d.setResourcetype(info.getResourceType());
        d.setResourceid(info.getResourceId());
        d.setDadefid(info.getDaDefId());
        d.setDadefversion(info.getDaDefVersion());
        d.setDaitemid(info.getDaItemId());
        d.setDapointid(info.getDaPointId());
        d.setProductdefid(info.getProductDefId());
        d.setProductdefversion(info.getProductDefVersion());
        d.setProcessdefid(info.getProcessDefId());
        d.setProcessdefversion(info.getProcessDefVersion());
        d.setProcesspathid(info.getProcessPathId());
        d.setProcesssegmentid(info.getProcessSegmentId());
        d.setProcesssegmentversion(info.getProcessSegmentVersion());
        d.setDescription(info.getDescription());
        d.setEnterpriseid(info.getEnterpriseId());
        d.setPlantid(info.getPlantId());
        d.setAreaid(info.getAreaId());
        d.setEquipmentid(info.getEquipmentId());
        d.setValue(info.getValue());
        d.setDifferenceoftarget(info.getDifferenceOfTarget());
        d.setInspec(info.getInSpec());
        d.setIncontrol(info.getInControl());
        d.setInscreen(info.getInScreen());
        d.setCreateuser(txn.getTxnUser());
        d.setCreatetime(txn.getTxnTime());
        DA_RESULTS.add(d);
        return Records.log(DAResultService.class, "createDAResult", txn, d);
    }
}
