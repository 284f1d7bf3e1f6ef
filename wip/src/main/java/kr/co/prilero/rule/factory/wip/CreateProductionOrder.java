/*
 * Creates production orders from the "orderlist" of a message. For each entry, the IDs, names,
 * enterprise, plant and area, plan quantity and plan start and end times are copied onto a
 * CreateProductionOrderInfo. ProductionOrderService.createProductionOrder is then called once per
 * entry with the transaction info read at the start. Plan times arrive as strings and are
 * converted by DateUtil.stringToDate. A missing or empty orderlist raises SystemException 50061
 * before any order is created.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CreateProductionOrderInfo;
import kr.co.prilero.commons.factory.standard.service.ProductionOrderService;
import kr.co.prilero.commons.factory.util.DateUtil;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CreateProductionOrder implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage message) throws Throwable {
		try {
			// 거래정보 조회
			IData messageData = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(messageData.get("transaction"));
			// 메시지 바디정보 조회
			IData body = messageData.get("body");
			Object[] orderList = body.getArray("orderlist");
			IData tempData = null;
			// OrderList 널 체크
			if (orderList != null && orderList.length > 0) {
				// 생상지시기본정보 Vo
				CreateProductionOrderInfo createPorductionOrderInfo = new CreateProductionOrderInfo();
				// orderlist에 넘어온 ID로 데이터 추출
				for(int i = 0; i<orderList.length;i++){
					// One value object is reused for all entries, and every field is set again on
					// each pass. With two entries, the service is called twice with the same
					// instance, which is left holding the second entry's values. A field added to
					// that object must also be set in this loop, or it keeps the previous entry's
					// value.
					tempData = DataRepository.create(orderList[i]);
					// 생산지시 아이디 추출
					createPorductionOrderInfo.setProductionOrderId(tempData.getString("productionorderid"));
					// 생산정의 아이디 추출
					createPorductionOrderInfo.setProductDefId(tempData.getString("productdefid"));
					// 생산정의 버전 추출
					createPorductionOrderInfo.setProductDefVersion(tempData.getString("productiondefversion"));
					// 생산지시명 추출
					createPorductionOrderInfo.setProductionOrderName(tempData.getString("productionordername"));
					// 설명 추출
					createPorductionOrderInfo.setDescription(tempData.getString("description"));
					// 회사ID 추출
					createPorductionOrderInfo.setEnterpriseId(tempData.getString("enterpriseid"));
					// 공장ID 추출
					createPorductionOrderInfo.setPlantId(tempData.getString("plantid"));
					// AreaId 추출
					createPorductionOrderInfo.setAreaId(tempData.getString("areaid"));
					// 계획수량 추출
					createPorductionOrderInfo.setPlanQty(tempData.getDouble("planqty"));
					// 계획시작시간 추출
					createPorductionOrderInfo.setPlanStartTime(DateUtil.stringToDate(tempData.getString("planstarttime")));
					// 계획완료시간 추출
					createPorductionOrderInfo.setPlanEndTime(DateUtil.stringToDate(tempData.getString("planendtime")));
					// Subsystem Provided Standard Function 호출
					ProductionOrderService.createProductionOrder(createPorductionOrderInfo, txnInfo);
				}
			} else {
				// 오더목록 미입력 오류
				throw new SystemException(50061, new Object[]{"orderlist"});
			}
		} catch (SystemException ex) {
			throw ex;
		}
		return null;
	}

}
