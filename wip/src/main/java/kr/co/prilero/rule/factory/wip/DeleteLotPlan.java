package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DeleteLotPlanInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * Deletes a lot plan for each entry in lotlist, using the lot, product definition, process
 * definition, path, user sequence and segment.
 */
public class DeleteLotPlan implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		// 거래정보 조회
		IData messageData = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(messageData.get("transaction"));
		// 메시지 바디정보 조회
		IData body = messageData.get("body");
		// A missing lotlist fails with 50061. An empty one makes no call and returns normally.
		Object[] lotList = body.getArray("lotlist");
		if (lotList == null) throw new SystemException(50061, new Object[]{"lotlist"});
		// 계획정보
		DeleteLotPlanInfo deleteLotPlanInfo = new DeleteLotPlanInfo();
		// lotlist에 넘어온 ID로 데이터 추출
		for(int i = 0; i<lotList.length;i++){
			// One value object is reused for all entries. All nine fields are overwritten on every
			// pass, so any field added later must be set here as well.
			IData tempData = DataRepository.create(lotList[i]);
			// Lot 아이디 추출
			deleteLotPlanInfo.setLotId(tempData.getString("lotid"));
			// 생산정의 아이디 추출
			deleteLotPlanInfo.setProductDefId(tempData.getString("productdefid"));
			// 생산정의 버전 추출
			deleteLotPlanInfo.setProductDefVersion(tempData.getString("productdefversion"));
			// 프로세스 정의 아이디 추출
			deleteLotPlanInfo.setProcessDefId(tempData.getString("processdefid"));
			// 프로세스 정의 버전 추출
			deleteLotPlanInfo.setProcessDefVersion(tempData.getString("processdefversion"));
			// 공정경로 아이디 추출
			deleteLotPlanInfo.setProcessPathId(tempData.getString("processpathid"));
			// 공정 유저 시퀀스 추출
			deleteLotPlanInfo.setUserSequence(tempData.getString("usersequence"));
			// 프로세스 세그먼트 아이디 추출
			deleteLotPlanInfo.setProcessSegmentId(tempData.getString("processsegmentid"));
			// 프로세스 세그먼트 버전 추출
			deleteLotPlanInfo.setProcessSegmentVersion(tempData.getString("processsegmentversion"));
			// Subsystem Provided Standard Function 호출
			LotService.deleteLotPlan(deleteLotPlanInfo, txnInfo);
		}
		
		return null;
	}

}
