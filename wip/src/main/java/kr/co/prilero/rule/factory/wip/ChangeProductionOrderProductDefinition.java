/*
 * Changes the product definition of each listed production order. Each orderlist row gives an
 * order id, a product definition id and its version. These are copied into a new
 * ProductionOrderProductDefinitionInfo and passed to
 * ProductionOrderService.changeProductionOrderProductDefinition with one TxnInfo built from the
 * transaction section. Orders are handled one at a time in array order.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ProductionOrderProductDefinitionInfo;
import kr.co.prilero.commons.factory.standard.service.ProductionOrderService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ChangeProductionOrderProductDefinition implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData inputData = null;
			IData txnData = null;
			IData bodyData = null;
						
			ProductionOrderProductDefinitionInfo productionOrdeProductDefinitionInfo = null;
			
			Object[] orderlists = null;
			IData rowData = null;
			
			// These empty-string starting values are overwritten on every row before use. After
			// the loop they hold only the last row's values.
			String productionOrderId		= "";
			String productDefId  			= "";
			String productDefVersion 		= "";
					
			inputData = msg.get();
			txnData = inputData.get("transaction");
			bodyData = inputData.get("body");
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(txnData);
			
			orderlists = bodyData.getArray("orderlist");
			
			// A null or empty orderlist throws SystemException 50061 naming "orderlist", the same
			// code the lot handlers above use for lotlist.
			if(orderlists != null && orderlists.length > 0) {
				for(int i = 0; i < orderlists.length; i++) {
					rowData = DataRepository.create(orderlists[i]);
					
					productionOrderId = rowData.getString("productionorderid");
					productDefId = rowData.getString("productdefid");
					productDefVersion = rowData.getString("productdefversion");
					
					productionOrdeProductDefinitionInfo = new ProductionOrderProductDefinitionInfo();
					
					productionOrdeProductDefinitionInfo.setProductionOrderId(productionOrderId);
					productionOrdeProductDefinitionInfo.setProductDefId(productDefId);
					productionOrdeProductDefinitionInfo.setProductDefVersion(productDefVersion);
					
					// If this call throws on a row, the loop stops, and earlier orders have
					// already been sent.
					ProductionOrderService.changeProductionOrderProductDefinition(productionOrdeProductDefinitionInfo, txnInfo);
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
