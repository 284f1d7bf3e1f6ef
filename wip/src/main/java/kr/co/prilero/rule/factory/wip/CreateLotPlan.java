package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CreateLotPlanInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * Creates a lot plan for each entry in lotlist.
 */
public class CreateLotPlan implements IComponentBean<IMessage> {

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
		CreateLotPlanInfo createLotPlanInfo = new CreateLotPlanInfo();
		// lotlist에 넘어온 ID로 데이터 추출
		for(int i = 0; i<lotList.length;i++){
			// One value object is reused for all entries. All four fields are set on every pass,
			// and any field added later must be set here too, or it keeps the previous lot's
			// value.
			IData tempData = DataRepository.create(lotList[i]);
			// Lot 아이디 추출
			createLotPlanInfo.setLotId(tempData.getString("lotid"));
			// 공정경로ID 추출
			createLotPlanInfo.setProcessPathId(tempData.getString("processpathid"));
			// 반복여부 추출
			createLotPlanInfo.setIterateFlag(tempData.getString("iterateflag"));
			// Type 추출
			createLotPlanInfo.setType(tempData.getString("type"));
			// Subsystem Provided Standard Function 호출
			LotService.createLotPlan(createLotPlanInfo, txnInfo);
		}
		
		
		return null;
	}

}
