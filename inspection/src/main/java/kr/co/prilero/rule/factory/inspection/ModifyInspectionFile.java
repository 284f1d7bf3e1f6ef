/*
 * Updates the inspection files listed in the body's "filelist" array. It builds one
 * ModifyInspectionFileInfo per entry and calls InspectionFileService.modifyInspectionFile with a
 * transaction info that is built once and reused. Resource type, resource id, file id and file
 * name come from the entry, while the file contents and extension are set in the code rather than
 * read from the request.
 */
package kr.co.prilero.rule.factory.inspection;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ModifyInspectionFileInfo;
import kr.co.prilero.commons.factory.standard.service.InspectionFileService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * @description 점검 파일 수정 컴포넌트
 */
public class ModifyInspectionFile implements IComponentBean<IMessage> {
	@SuppressWarnings("unchecked")
	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData msgData = msg.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(msgData.get("transaction"));
			IData body = msgData.get("body");
			Object[] fileList = body.getArray("filelist");
			IData item = null;
			
			// A null or empty list is rejected with a SystemException naming "filelist" before any
			// file is touched.
			if(fileList == null || fileList.length <= 0) {
				throw new SystemException(50061, "filelist");
			}
			
			// Entries are sent to the service in array order, and the first thrown error ends the
			// loop.
			for (int i = 0; i < fileList.length; i++) {

				item = DataRepository.create(fileList[i]);
				ModifyInspectionFileInfo modifyInspectionFileInfo = new ModifyInspectionFileInfo();
				modifyInspectionFileInfo.setResourceType(item.getString("resourcetype"));
				modifyInspectionFileInfo.setResourceId(item.getString("resourceid"));
				modifyInspectionFileInfo.setFileId(item.getString("fileid"));
				// 고정 테스트 데이터
				byte[] buffer = {104,105,104,105,104,105,104,105,104,105};
				modifyInspectionFileInfo.setFileData(buffer);
				// The name is read under the key "fileName", in mixed case, while the other keys
				// in the entry are all lowercase.
				modifyInspectionFileInfo.setFileName(item.getString("fileName"));
				modifyInspectionFileInfo.setFileExt("txt");				
				
				InspectionFileService.modifyInspectionFile(modifyInspectionFileInfo, txnInfo);
			}

		} catch (SystemException e) {
			throw e;
		}
		return null;
	}
}
