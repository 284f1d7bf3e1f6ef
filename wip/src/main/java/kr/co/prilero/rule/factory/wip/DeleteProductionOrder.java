/*
 * Deletes production orders. The IDs come from "productionorderid" in each entry of the message's
 * "orderlist". Each ID goes into a new DeleteProductionOrderInfo, and
 * ProductionOrderService.deleteProducitonOrder is called once per entry under the transaction info
 * read first. A missing or empty orderlist raises SystemException 50061.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DeleteProductionOrderInfo;
import kr.co.prilero.commons.factory.standard.service.ProductionOrderService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class DeleteProductionOrder implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage message) throws Throwable {
		// 거래정보 조회
		IData messageData = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(messageData.get("transaction"));
		// 메시지 바디정보 조회
		IData body = messageData.get("body");
		Object[] productionList = body.getArray("orderlist");
		IData tempData = null;
		// ProductionList 널 체크
		if (productionList != null && productionList.length > 0) {
			// orderlist에 넘어온 ID로 데이터 추출
			for(int i = 0; i<productionList.length;i++){
				// Deletions run in list order. There is no try block, so any exception from the
				// service leaves the method directly and the remaining entries are skipped.
				tempData = DataRepository.create(productionList[i]);
				// 생산지시 삭제정보 Vo
				DeleteProductionOrderInfo deleteProductionOrderInfo = new DeleteProductionOrderInfo();
				// 생산지시 아이디 추출
				deleteProductionOrderInfo.setProductinoOrderId(tempData.getString("productionorderid"));
				// Subsystem Provided Standard Function 호출
				ProductionOrderService.deleteProducitonOrder(deleteProductionOrderInfo, txnInfo);
			}
		} else {
			// 생산지시 목록 미입력 오류
			throw new SystemException(50061, new Object[]{"orderlist"});
		}
		return null;
	}

}
