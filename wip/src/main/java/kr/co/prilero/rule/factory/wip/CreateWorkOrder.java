package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CreateWorkOrderInfo;
import kr.co.prilero.commons.factory.standard.service.WorkOrderService;
import kr.co.prilero.commons.factory.util.DateUtil;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * Creates a work order for each entry in orderlist.
 */
public class CreateWorkOrder implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage message) throws Throwable {
		try {
			// 거래정보 조회
			IData messageData = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(messageData.get("transaction"));
			// 메시지 바디정보 조회
			IData body = messageData.get("body");
			// An absent or empty orderlist is rejected with error 50061 before any order is
			// created.
			Object[] orderList = body.getArray("orderlist");
			IData tempData = null;
			// OrderList 널 체크
			if (orderList != null && orderList.length > 0) {
				// 오더기본정보 Vo
				CreateWorkOrderInfo createWorkOrderInfo = new CreateWorkOrderInfo();
				// orderlist에 넘어온 ID로 데이터 추출
				for(int i = 0; i<orderList.length;i++){
					// The same value object is reused for every entry. Every field is overwritten
					// on each pass, so any field added later must also be set here.
					tempData = DataRepository.create(orderList[i]);
					// 오더 아이디 추출
					createWorkOrderInfo.setWorkOrderId(tempData.getString("workorderid"));
					// 생산지시 아이디 추출
					createWorkOrderInfo.setProductionOrderId(tempData.getString("productionorderid"));
					// 생산정의 아이디 추출
					createWorkOrderInfo.setProductDefId(tempData.getString("productdefid"));
					// 생성정의 버전 추출
					createWorkOrderInfo.setProductDefVersion(tempData.getString("productdefversion"));
					// 오더명 추출
					createWorkOrderInfo.setWorkOrderName(tempData.getString("workordername"));
					// 설명 추출
					createWorkOrderInfo.setDescription(tempData.getString("description"));
					// 회사 아이디 추출
					createWorkOrderInfo.setEnterpriseId(tempData.getString("enterpriseid"));
					// 플랜트 아이디 추출
					createWorkOrderInfo.setPlantId(tempData.getString("plantid"));
					// Area 아아디 추출
					createWorkOrderInfo.setAreaId(tempData.getString("areaid"));
					// 계획수량 추출
					createWorkOrderInfo.setPlanQty(tempData.getDouble("planqty"));
					// 작업 시작시간 추출
					createWorkOrderInfo.setPlanStartTime(DateUtil.stringToDate(tempData.getString("planstarttime")));
					// 작업 완료시간 추출
					createWorkOrderInfo.setPlanEndTime(DateUtil.stringToDate(tempData.getString("planendtime")));
					// Subsystem Provided Standard Function 호출
					WorkOrderService.createWorkOrder( createWorkOrderInfo,  txnInfo);
				}
			} else {
				// 오더목록 미입력 오류
				throw new SystemException(50061, new Object[]{"orderlist"});
			}
		} catch (SystemException ex) {
			// SystemException is passed up unchanged, and other throwables propagate through the
			// throws clause.
			throw ex;
		}
		return null;
	}
}
