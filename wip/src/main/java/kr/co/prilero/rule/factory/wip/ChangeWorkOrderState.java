/*
 * Moves work orders to new states. Each "orderlist" entry supplies a work order ID and a target
 * state ("tostate"). These are packed into a fresh ChangeWorkOrderStateInfo and handed to
 * WorkOrderService.changeWorkOrderState, together with the transaction info read once from the
 * message. An absent or zero-length orderlist fails with SystemException 50061 before any state
 * change.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ChangeWorkOrderStateInfo;
import kr.co.prilero.commons.factory.standard.service.WorkOrderService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ChangeWorkOrderState implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage message) throws Throwable {
		try {
			// 거래정보 조회
			IData messageData = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(messageData.get("transaction"));
			// 메시지 바디정보 조회
			IData body = messageData.get("body");
			// Entries are processed in array order. If the service throws for one entry, the loop
			// stops and later entries are not attempted.
			Object[] orderList = body.getArray("orderlist");
			// OrderList 널 체크
			if (orderList != null && orderList.length > 0) {
				// 오더정보
				String workOrderId = "";
				// 이동상태
				String toState = "";
				IData tmpData = null;
				// 오더목록 순회
				for(int i=0 ; i<orderList.length ; i++){
					tmpData = DataRepository.create(orderList[i]);
					// 오더 정보 추출
					workOrderId = tmpData.getString("workorderid");
					// 이동상태 정보 추출
					toState = tmpData.getString("tostate");
					// Parameter Value Object 생성
					ChangeWorkOrderStateInfo workOrderState = new ChangeWorkOrderStateInfo();
					workOrderState.setWorkOrderId(workOrderId);
					workOrderState.setToState(toState);
					// Subsystem Provided Standard Function 호출
					WorkOrderService.changeWorkOrderState(workOrderState, txnInfo);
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
