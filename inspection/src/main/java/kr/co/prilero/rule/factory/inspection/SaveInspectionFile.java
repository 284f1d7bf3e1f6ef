/*
 * Stores the inspection files listed in the body's "filelist" array. Each entry supplies the
 * resource type, resource id and file id for a SaveInspectionFileInfo, which is passed to
 * InspectionFileService.saveInspectionFile. The transaction info is created once before the loop
 * and shared by every save. No file name or extension is set here, and the file bytes come from
 * the code, not the request.
 */
package kr.co.prilero.rule.factory.inspection;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.SaveInspectionFileInfo;
import kr.co.prilero.commons.factory.standard.service.InspectionFileService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class SaveInspectionFile implements IComponentBean<IMessage> {
	@SuppressWarnings("unchecked")
	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData msgData = msg.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(msgData.get("transaction"));
			IData body = msgData.get("body");
			Object[] fileList = body.getArray("filelist");
			IData item = null;
			
			// Nothing is saved when the list is null or empty; a SystemException naming "filelist"
			// is thrown instead.
			if(fileList == null || fileList.length <= 0) {
				throw new SystemException(50061, "filelist");
			}
			
			// Saves happen in list order and stop at the first thrown error.
			for (int i = 0; i < fileList.length; i++) {

				item = DataRepository.create(fileList[i]);
				SaveInspectionFileInfo saveInspectionFileInfo = new SaveInspectionFileInfo();
				saveInspectionFileInfo.setResourceType(item.getString("resourcetype"));
				saveInspectionFileInfo.setResourceId(item.getString("resourceid"));
				saveInspectionFileInfo.setFileId(item.getString("fileid"));
				// 고정 테스트 데이터
				byte[] buffer = {104,105};
				saveInspectionFileInfo.setFileData(buffer);
				
				InspectionFileService.saveInspectionFile(saveInspectionFileInfo, txnInfo);
			}

		} catch (SystemException e) {
			throw e;
		}
		return null;
	}
}
