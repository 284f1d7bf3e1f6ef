/*
 * Reads body.orderlist and, for each row, reads the production order id and four quantities, then
 * makes at most one service call under the TxnInfo taken from the request's transaction. The first
 * nonzero quantity in the order plan, start, scrap, complete picks the info type sent. Any later
 * nonzero quantity in that row is ignored, and a row with all four at zero makes no call. A
 * missing or empty orderlist throws SystemException 50061 before any order is changed, and a
 * service exception ends the loop.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ChangeProductionOrderCompleteQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeProductionOrderPlanQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeProductionOrderScrapQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeProductionOrderStartQtyInfo;
import kr.co.prilero.commons.factory.standard.service.ProductionOrderService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * Applies one quantity change per production order row.
 */
public class ChangeProductionOrderQty implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData inputData = null;
			IData txnData = null;
			IData bodyData = null;
						
			// 계획 수량
			ChangeProductionOrderPlanQtyInfo planQtyInfo = null;
			// 착공 수량
			ChangeProductionOrderStartQtyInfo startQtyInfo = null;
			// 스크랩 수량
			ChangeProductionOrderScrapQtyInfo scrapQtyInfo = null;
			// 완성 수량
			ChangeProductionOrderCompleteQtyInfo completeQtyInfo = null;
						
			Object[] orderlists = null;
			IData rowData = null;
			
			String productionOrderId		= "";
			// These start values never reach the service. Every row overwrites all four before
			// they are used.
			double planQty  				= 0.0;
			double startQty  				= 0.0;
			double scrapQty  				= 0.0;
			double completeQty  			= 0.0;
			
			inputData = msg.get();
			txnData = inputData.get("transaction");
			bodyData = inputData.get("body");
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(txnData);
			
			orderlists = bodyData.getArray("orderlist");
			
			if(orderlists != null && orderlists.length > 0) {
				for(int i = 0; i < orderlists.length; i++) {
					rowData = DataRepository.create(orderlists[i]);
					
					productionOrderId = rowData.getString("productionorderid");
					// All four quantities are read for every row, even though at most one of them
					// is used.
					planQty = rowData.getDouble("planqty");
					startQty = rowData.getDouble("startqty");
					scrapQty = rowData.getDouble("scrapqty");
					completeQty = rowData.getDouble("completeqty");
					
					// 계획수량
					if(planQty != 0.0){
						// Any nonzero plan quantity wins, negatives included. For example, planqty
						// 0, startqty 5, scrapqty 2 skips this branch, takes the start branch, and
						// the scrap value 2 is dropped.
						planQtyInfo = new ChangeProductionOrderPlanQtyInfo();
						
						planQtyInfo.setProductionOrderId(productionOrderId);
						planQtyInfo.setPlanQty(planQty);
						
						// The same service method is used for all four kinds. The info type picks
						// which quantity it changes.
						ProductionOrderService.changeProductionOrderQty(planQtyInfo, txnInfo);
					}
					// 착공수량
					else if(startQty != 0.0){
						startQtyInfo = new ChangeProductionOrderStartQtyInfo();
						
						startQtyInfo.setProductionOrderId(productionOrderId);
						startQtyInfo.setStartQty(startQty);
						
						ProductionOrderService.changeProductionOrderQty(startQtyInfo, txnInfo);
					}
					// 스크랩수량
					else if(scrapQty != 0.0){
						// Reached only when both plan and start are 0.0.
						scrapQtyInfo = new ChangeProductionOrderScrapQtyInfo();
						
						scrapQtyInfo.setProductionOrderId(productionOrderId);
						scrapQtyInfo.setScrapQty(scrapQty);
						
						ProductionOrderService.changeProductionOrderQty(scrapQtyInfo, txnInfo);
					}
					// 완성수량
					else if(completeQty != 0.0){
						// Reached only when plan, start and scrap are all 0.0. If completeqty is
						// 0.0 too, the row ends with no service call and no error.
						completeQtyInfo = new ChangeProductionOrderCompleteQtyInfo();
						
						completeQtyInfo.setProductionOrderId(productionOrderId);
						completeQtyInfo.setCompletQty(completeQty);
						
						ProductionOrderService.changeProductionOrderQty(completeQtyInfo, txnInfo);
					}
				}
			} else {
				// Missing or empty orderlist is rejected before any order is changed.
				throw new SystemException(50061, new Object[] { "orderlist" });
			}	
			
			// Returns null however many rows led to a service call.
			return null;
		} catch(SystemException e) {
			throw e;
		}
	}
}
