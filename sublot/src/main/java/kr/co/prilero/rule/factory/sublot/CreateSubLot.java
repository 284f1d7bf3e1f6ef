/*
 * Builds one sub-lot creation request from the message body and hands it to
 * SubLotService.createSubLot, together with the transaction context read from the message's
 * "transaction" part.
 */
package kr.co.prilero.rule.factory.sublot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CreateSubLotInfo;
import kr.co.prilero.commons.factory.standard.service.SubLotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

public class CreateSubLot implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData inputMap = message.get() ;
		// Unlike the list-based handlers beside it, this one reads a single sub-lot straight from
		// the body and makes no emptiness check before the service call.
		IData bodyMap = inputMap.get("body") ;
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(inputMap.get("transaction")) ;
		
		// create subLot
		CreateSubLotInfo info = new CreateSubLotInfo() ;
		
		info.setSubLotId(bodyMap.getString("sublotid"));
		info.setSubLotName(bodyMap.getString("sublotname"));
		info.setLotId(bodyMap.getString("lotid"));
		info.setDescription(bodyMap.getString("description"));
		info.setEnterpriseId(bodyMap.getString("enterpriseid"));
		info.setPlantId(bodyMap.getString("plantid"));
		info.setAreaId(bodyMap.getString("areaid"));
		info.setGrade(bodyMap.getString("grade"));
		info.setSubLotState(bodyMap.getString("sublotstate"));
		info.setQty(bodyMap.getDouble("qty"));
		
		SubLotService.createSubLot(info, txnInfo) ;
		
		// Returns null, so the result of the creation is not passed back to the caller.
		return null;
	}
}
