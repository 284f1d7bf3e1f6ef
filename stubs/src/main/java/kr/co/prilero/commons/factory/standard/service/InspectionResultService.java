// Stand-in for the missing MES service library: inspection results, in memory, one record per resource, inspection definition and degree.
package kr.co.prilero.commons.factory.standard.service;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.InspectionResultData;
import kr.co.prilero.commons.factory.standard.info.UpsertInspectionResultInfo;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.util.NumberUtils;

public class InspectionResultService
{
    static final Map<String, InspectionResultData> RESULTS = new ConcurrentHashMap<String, InspectionResultData>();

    static String key(String resourceType, String resourceId, String inspectionDefId, String inspectionDefVersion)
    {
        return resourceType + "/" + resourceId + "/" + inspectionDefId + "/" + inspectionDefVersion;
    }

    /** The record of the highest degree stored for the key (a degree that is not a number counts 0), or null. */
    static InspectionResultData last(String key)
    {
        InspectionResultData last = null;
        for(InspectionResultData r : RESULTS.values())
        {
            if(key.equals(key(r.getResourcetype(), r.getResourceid(), r.getInspectiondefid(), r.getInspectiondefversion()))
                && (last == null || NumberUtils.toInt(r.getDegree()) > NumberUtils.toInt(last.getDegree())))
            {
                last = r;
            }
        }
        return last;
    }

    /**
     * Inserts the result of the info's degree or updates it when stored; without a degree the
     * result is the next degree after the last one stored (degrees count 1, 2, ...).
     */
    public static InspectionResultData upsertInspectionResult(UpsertInspectionResultInfo info, TxnInfo txn)
    {
        String key = key(info.getResourceType(), info.getResourceId(), info.getInspectionDefId(), info.getInspectionDefVersion());
        String degree = info.getDegree();
        if(degree == null)
        {
            InspectionResultData last = last(key);
            degree = String.valueOf(last == null ? 1 : NumberUtils.toInt(last.getDegree()) + 1);
        }
        InspectionResultData r = RESULTS.computeIfAbsent(key + "/" + degree, k -> new InspectionResultData());
        r.setResourcetype(info.getResourceType());
        r.setResourceid(info.getResourceId());
        r.setInspectiondefid(info.getInspectionDefId());
        r.setInspectiondefversion(info.getInspectionDefVersion());
        r.setDegree(degree);
        r.setEquipmentid(info.getEquipmentId());
        r.setInspectionqty(info.getInspectionQty());
        r.setSampleqty(info.getSampleQty());
        r.setInspectionresult(info.getInspectionResult());
        r.setInspectiondate(info.getInspectionDate());
        r.setInspectionuser(info.getInspectionUser());
        r.setItems(info.getInspectionItemResultInfos() == null ? null : new ArrayList<>(info.getInspectionItemResultInfos()));
        return Records.log(InspectionResultService.class, "upsertInspectionResult", txn, r);
    }

    /** The result of the highest degree stored for the key; SystemException when there is none. */
    public static InspectionResultData getLastDegree(String resourceType, String resourceId, String inspectionDefId, String inspectionDefVersion) throws SystemException
    {
        String key = key(resourceType, resourceId, inspectionDefId, inspectionDefVersion);
        InspectionResultData last = last(key);
        if(last == null)
        {
            throw new SystemException("InspectionResult {0} not found", key);
        }
        return Records.log(InspectionResultService.class, "getLastDegree", null, last);
    }
}
