/*
 * Removes the inspection files listed in the body's "filelist" array. Each entry's resource type,
 * resource id and file id go into a DeleteInspectionFileInfo, which is passed to
 * InspectionFileService.deleteInspectionFile. The transaction info is built once from the message
 * and shared by every delete call.
 */
package kr.co.prilero.rule.factory.inspection;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DeleteInspectionFileInfo;
import kr.co.prilero.commons.factory.standard.service.InspectionFileService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class DeleteInspectionFile implements IComponentBean<IMessage> {
	@SuppressWarnings("unchecked")
	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData msgData = msg.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(msgData.get("transaction"));
			IData body = msgData.get("body");
			Object[] fileList = body.getArray("filelist");
			IData item = null;
			
			// An absent or zero-length list raises SystemException naming "filelist" before
			// anything is deleted.
			if(fileList == null || fileList.length <= 0) {
				throw new SystemException(50061, "filelist");
			}
			
			// Deletes run in list order, and a thrown error stops the loop after the earlier
			// deletes have already been requested.
			for (int i = 0; i < fileList.length; i++) {

				item = DataRepository.create(fileList[i]);
				DeleteInspectionFileInfo deleteInspectionFileInfo = new DeleteInspectionFileInfo();
				deleteInspectionFileInfo.setResourceType(item.getString("resourcetype"));
				deleteInspectionFileInfo.setResourceId(item.getString("resourceid"));
				deleteInspectionFileInfo.setFileId(item.getString("fileid"));
				
				InspectionFileService.deleteInspectionFile(deleteInspectionFileInfo, txnInfo);
			}

		} catch (SystemException e) {
			throw e;
		}
		return null;
	}
}
