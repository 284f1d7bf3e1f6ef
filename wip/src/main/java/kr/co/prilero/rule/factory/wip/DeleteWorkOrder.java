/*
 * Deletes every work order listed in a request. The transaction context is read from the message's
 * "transaction" entry and the list from "orderlist" in its body. Each entry becomes a
 * DeleteWorkOrderInfo carrying its "workorderid", which is passed to WorkOrderService with that
 * shared context. The method returns null.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DeleteWorkOrderInfo;
import kr.co.prilero.commons.factory.standard.service.WorkOrderService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class DeleteWorkOrder implements IComponentBean<IMessage> {

	public Object doWork(IMessage message) throws Throwable {
		
	   IData ibParam = message.get();
	   TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(ibParam.get("transaction"));
	   IData body = ibParam.get("body");

		Object[] orderlist = body.getArray("orderlist");
	   IData dOrder = null;

	   // A null or empty list throws SystemException 50061 with "orderlist" as its argument, and
	   // no delete is attempted.
	   if(orderlist != null && orderlist.length > 0) {
			// Entries are handled in array order. An exception from one entry stops the rest, and
			// entries before it have already been sent to the service.
			for(int i=0; i < orderlist.length; i++) {
				dOrder = DataRepository.create(orderlist[i]);
				
				DeleteWorkOrderInfo wrkInfo = new DeleteWorkOrderInfo();
				wrkInfo.setWorkOrderId(dOrder.getString("workorderid"));
				
				WorkOrderService.deleteWorkOrder(wrkInfo,txnInfo);
			}
			
	   }else {
			throw new SystemException(50061,new Object[]{ "orderlist" });
	   }
		
		return null;
	}

}
