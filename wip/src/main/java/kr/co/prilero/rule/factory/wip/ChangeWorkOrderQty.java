package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ChangeWorkOrderCompleteQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeWorkOrderPlanQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeWorkOrderScrapQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeWorkOrderStartQtyInfo;
import kr.co.prilero.commons.factory.standard.service.WorkOrderService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * Applies at most one quantity change to each work order listed in orderlist.
 */
public class ChangeWorkOrderQty implements IComponentBean<IMessage>{
	@Override
	public Object doWork(IMessage message) throws Throwable {
		try {
			// 거래정보 조회
			IData messageData = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(messageData.get("transaction"));
			// 메시지 바디정보 조회
			IData body = messageData.get("body");
			// An absent or empty orderlist is rejected with error 50061 before any quantity is
			// changed.
			Object[] orderList = body.getArray("orderlist");
			// OrderList 널 체크
			if (orderList != null && orderList.length > 0) {
				// 오더정보
				String workOrderId = "";
				// 수량정보
				double planQty = 0;
				double startQty = 0;
				double scrapQty = 0;
				double completeQty = 0;
				IData tmpData = null;
				// 오더목록 순회
				for(int i=0 ; i<orderList.length ; i++){
					tmpData = DataRepository.create(orderList[i]);
					// 오더 정보 추출
					workOrderId = tmpData.getString("workorderid");
					// 계획수량 정보 추출
					planQty = tmpData.getDouble("planqty");
					// 시작수량 정보 추출
					startQty = tmpData.getDouble("startqty");
					// 스크랩수량 정보 추출
					scrapQty = tmpData.getDouble("scrapqty");
					// 완료수량 정보 추출
					completeQty = tmpData.getDouble("completeqty");
					// Only the first nonzero quantity is applied, checked in the order plan,
					// start, scrap, complete. For example, planqty 0, startqty 5 and scrapqty 2
					// changes only the start quantity to 5. An entry with all four at zero makes
					// no call, so a quantity can never be set to zero here.
					if (planQty != 0){
						// Parameter Value Object 생성
						ChangeWorkOrderPlanQtyInfo planQtyInfo = new ChangeWorkOrderPlanQtyInfo();
						planQtyInfo.setWorkOrderId(workOrderId);
						planQtyInfo.setPlanQty(planQty);
						// Subsystem Provided Standard Function 호출
						WorkOrderService.changeWorkOrderQty(planQtyInfo, txnInfo);
					}else if (startQty != 0){
						// Parameter Value Object 생성
						ChangeWorkOrderStartQtyInfo startQtyInfo = new ChangeWorkOrderStartQtyInfo();
						startQtyInfo.setWorkOrderId(workOrderId);
						startQtyInfo.setStartQty(startQty);
						// Subsystem Provided Standard Function 호출
						WorkOrderService.changeWorkOrderQty(startQtyInfo, txnInfo);
					}else if (scrapQty != 0){
						// Parameter Value Object 생성
						ChangeWorkOrderScrapQtyInfo scrapQtyInfo = new ChangeWorkOrderScrapQtyInfo();
						scrapQtyInfo.setWorkOrderId(workOrderId);
						scrapQtyInfo.setScrapQty(scrapQty);
						// Subsystem Provided Standard Function 호출
						WorkOrderService.changeWorkOrderQty(scrapQtyInfo, txnInfo);
					}else if (completeQty != 0){
						// Parameter Value Object 생성
						ChangeWorkOrderCompleteQtyInfo completeQtyInfo = new ChangeWorkOrderCompleteQtyInfo();
						completeQtyInfo.setWorkOrderId(workOrderId);
						completeQtyInfo.setCompletQty(completeQty);
						// Subsystem Provided Standard Function 호출
						WorkOrderService.changeWorkOrderQty(completeQtyInfo, txnInfo);
					}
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
