/*
 * Applies product definition changes to work orders listed in a message. The transaction info is
 * read once from the message's "transaction" part. Each "orderlist" entry is then turned into a
 * WorkOrderProductDefinitionInfo and passed, with that shared transaction info, to
 * WorkOrderService.changeWorkOrderProductDefinition in list order. A missing or empty orderlist
 * raises SystemException 50061 naming "orderlist" before any service call is made.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.WorkOrderProductDefinitionInfo;
import kr.co.prilero.commons.factory.standard.service.WorkOrderService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ChangeWorkOrderProductDefinition implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage message) throws Throwable {
		try {
			// 거래정보 조회
			IData messageData = message.get();
			// Read once before the loop, so every order in this message is changed under the same
			// transaction info.
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(messageData.get("transaction"));
			// 메시지 바디정보 조회
			IData body = messageData.get("body");
			Object[] orderList = body.getArray("orderlist");
			// OrderList 널 체크
			if (orderList != null && orderList.length > 0) {
				// 오더정보
				String workOrderId = "";
				// 생산정의 ID
				String productDefId = "";
				// 생산정의 버전
				String productDefVersion ="";
				IData tmpData = null;
				// 오더목록 순회
				for(int i=0 ; i<orderList.length ; i++){
					// Each entry is wrapped as IData so its fields can be read by key. A new value
					// object is built for each entry, so nothing carries over from one order to
					// the next.
					tmpData = DataRepository.create(orderList[i]);
					// 오더 정보 추출
					workOrderId = tmpData.getString("workorderid");
					// 생산정의 정보 추출
					productDefId = tmpData.getString("productdefid");
					// 생산정의 버전 정보 추출
					productDefVersion = tmpData.getString("productdefversion");
					// Parameter Value Object 생성
					WorkOrderProductDefinitionInfo workOrdeProductDefinitionInfo = new WorkOrderProductDefinitionInfo();
					workOrdeProductDefinitionInfo.setWorkOrderId(workOrderId);
					workOrdeProductDefinitionInfo.setProductDefId(productDefId);
					workOrdeProductDefinitionInfo.setProductDefVersion(productDefVersion);
					// Subsystem Provided Standard Function 호출
					WorkOrderService.changeWorkOrderProductDefinition(workOrdeProductDefinitionInfo, txnInfo);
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
