/*
 * Moves each listed production order to a new state through
 * ProductionOrderService.changeProductionOrderState. Each orderlist row gives an order id and a
 * target state, which are copied into a new ChangeProductionOrderStateInfo. All rows share the
 * TxnInfo built once from the transaction section.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ChangeProductionOrderStateInfo;
import kr.co.prilero.commons.factory.standard.service.ProductionOrderService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ChangeProductionOrderState implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData inputData = null;
			IData txnData = null;
			IData bodyData = null;
									
			Object[] orderlists = null;
			IData rowData = null;
			
			// Both locals are reassigned from each row before use, so their empty starting values
			// never reach the service.
			String productionOrderId	= "";
			String toState  			= "";
								
			inputData = msg.get();
			txnData = inputData.get("transaction");
			bodyData = inputData.get("body");
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(txnData);
			
			orderlists = bodyData.getArray("orderlist");
			
			// An absent or empty orderlist throws SystemException 50061 naming "orderlist".
			if(orderlists != null && orderlists.length > 0) {
				for(int i = 0; i < orderlists.length; i++) {
					rowData = DataRepository.create(orderlists[i]);
					
					productionOrderId = rowData.getString("productionorderid");
					toState = rowData.getString("tostate");
					
					// A new info per row keeps each order's id and state separate between calls.
					ChangeProductionOrderStateInfo productionOrderState = new ChangeProductionOrderStateInfo();
					
					productionOrderState.setProductionOrderId(productionOrderId);
					productionOrderState.setToState(toState);
					
					ProductionOrderService.changeProductionOrderState(productionOrderState, txnInfo);
				}
			} else {
				throw new SystemException(50061, new Object[] { "orderlist" });
			}	
			
			return null;
		} catch(SystemException e) {
			throw e;
		}
	}
}
