// Stand-in for the missing MES service library: inspection files, in memory, keyed by resource type, resource id and file id.
package kr.co.prilero.commons.factory.standard.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.InspectionFileData;
import kr.co.prilero.commons.factory.standard.info.DeleteInspectionFileInfo;
import kr.co.prilero.commons.factory.standard.info.ModifyInspectionFileInfo;
import kr.co.prilero.commons.factory.standard.info.SaveInspectionFileInfo;
import kr.co.prilero.core.exception.SystemException;

public class InspectionFileService
{
    static final Map<String, InspectionFileData> FILES = new ConcurrentHashMap<String, InspectionFileData>();

    static String key(String resourceType, String resourceId, String fileId)
    {
        return resourceType + "/" + resourceId + "/" + fileId;
    }

    /** A new file; saving a key that holds one is refused. */
    public static InspectionFileData saveInspectionFile(SaveInspectionFileInfo info, TxnInfo txn) throws SystemException
    {
        String key = key(info.getResourceType(), info.getResourceId(), info.getFileId());
        if(FILES.containsKey(key))
        {
            throw new SystemException("InspectionFile {0} exists", key);
        }
        InspectionFileData f = new InspectionFileData();
        f.setResourcetype(info.getResourceType());
        f.setResourceid(info.getResourceId());
        f.setFileid(info.getFileId());
        f.setFiledata(info.getFileData() == null ? null : info.getFileData().clone());
        FILES.put(key, f);
        return Records.log(InspectionFileService.class, "saveInspectionFile", txn, f);
    }

    /** The stored file gets the new data, name and extension; it must exist. */
    public static InspectionFileData modifyInspectionFile(ModifyInspectionFileInfo info, TxnInfo txn) throws SystemException
    {
        InspectionFileData f = Records.get(FILES, "InspectionFile", key(info.getResourceType(), info.getResourceId(), info.getFileId()));
        f.setFiledata(info.getFileData() == null ? null : info.getFileData().clone());
        f.setFilename(info.getFileName());
        f.setFileext(info.getFileExt());
        return Records.log(InspectionFileService.class, "modifyInspectionFile", txn, f);
    }

    /** The stored file is removed; it must exist. */
    public static InspectionFileData deleteInspectionFile(DeleteInspectionFileInfo info, TxnInfo txn) throws SystemException
    {
        String key = key(info.getResourceType(), info.getResourceId(), info.getFileId());
        InspectionFileData f = Records.get(FILES, "InspectionFile", key);
        FILES.remove(key);
        return Records.log(InspectionFileService.class, "deleteInspectionFile", txn, f);
    }
}
