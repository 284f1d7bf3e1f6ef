package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CreateQtimeInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.tool.message.dataset.support.DatasetRule;

/**
 * Unlike the other handlers, this runs as a DatasetRule event and reads its message through
 * getMessage().
 */
public class CreateQtime extends DatasetRule {

	/**
	 * Creates a Q-time entry for each lot in lotlist. There is no catch here, so every exception
	 * leaves doEvent.
	 */
	public void doEvent() throws Throwable {
		// 메시지 데이터 조회
		IData messageData = getMessage().getData();
		// 메시지 바디정보 조회
		IData body = messageData.get("body");
		// An absent or empty lotlist is rejected with error 50061 before anything is created.
		Object[] lotList = body.getArray("lotlist");
		IData tempData = null;
		// LotList 널 체크
		if (lotList != null && lotList.length > 0) {
			// lotlist에 넘어온 ID로 데이터 추출
			for(int i = 0; i<lotList.length;i++){
				// A new value object is built per lot. The qtimelimit text is parsed as a double,
				// so "2.5" becomes 2.5. A missing value raises NullPointerException and
				// non-numeric text raises NumberFormatException, which stops the loop after
				// earlier lots. Transaction info is resolved again for each call.
				tempData = DataRepository.create(lotList[i]);
				// QTime 기본정보 Vo
				CreateQtimeInfo createQtimeInfo = new CreateQtimeInfo();
				// lot id 추출
				createQtimeInfo.setLotId(tempData.getString("lotid"));
				// qtime id 추출
				createQtimeInfo.setQtimeDefId(tempData.getString("qtimedefid"));
				// QTime명 추출
				createQtimeInfo.setQtimeDefName(tempData.getString("qtimedefname"));
				// 설명 추출
				createQtimeInfo.setDescription(tempData.getString("description"));
				// enterprise id 추출
				createQtimeInfo.setEnterpriseId(tempData.getString("enterpriseid"));
				// plantid 추출
				createQtimeInfo.setPlantId(tempData.getString("plantid"));
				// productdef id 추출
				createQtimeInfo.setProductDefId(tempData.getString("productdefid"));
				// products def version 추출
				createQtimeInfo.setProductDefVersion(tempData.getString("productdefversion"));
				// processdef id 추출
				createQtimeInfo.setProcessDefId(tempData.getString("processdefid"));
				// processdef version 추출
				createQtimeInfo.setProcessDefVersion(tempData.getString("processdefversion"));
				// process path id 추출
				createQtimeInfo.setProcessPathId(tempData.getString("processpathid"));
				// user sequence 추출
				createQtimeInfo.setUserSequence(tempData.getString("usersequence"));
				// process segment id 추출
				createQtimeInfo.setProcessSegmentId(tempData.getString("processsegmentid"));
				// process segment version 추출
				createQtimeInfo.setProcessSegmentVersion(tempData.getString("processsegmentversion"));
				// toprocess def id 추출
				createQtimeInfo.setToProcessDefId(tempData.getString("toprocessdefid"));
				// toprocess def version 추출
				createQtimeInfo.setToProcessDefVersion(tempData.getString("toprocessdefversion"));
				// toprocess path id 추출
				createQtimeInfo.setToProcessPathId(tempData.getString("toprocesspathid"));
				// toprocess segment id 추출
				createQtimeInfo.setToProcessSegmentId(tempData.getString("toprocesssegmentid"));
				// toprocess segment version 추출
				createQtimeInfo.setToProcessSegmentVersion(tempData.getString("toprocesssegmentversion"));
				// Qtimetype 추출
				createQtimeInfo.setQtimeType(tempData.getString("qtimetype"));
				// qtimlimit 추출
				createQtimeInfo.setQtimeLimit(Double.parseDouble(tempData.getString("qtimelimit")));
				// Subsystem Provided Standard Function 호출
				LotService.createQtime(createQtimeInfo, TxnInfoUtil.getTxnInfo(messageData.get("transaction")));
			}
		} else {
			// Lot 목록 미입력 오류
			throw new SystemException(50061, new Object[]{"lotlist"});
		}
	}
}
