/*
 * Moves each lot listed under "lotlist" to a destination area and location through
 * LotService.moveToLocation. All moves share the transaction context parsed from the message's
 * "transaction" entry. Lots are handled one after another in array order, and the method returns
 * null.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.MoveToLocationInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class MoveToLocation implements IComponentBean<IMessage> {

	public Object doWork(IMessage message) throws Throwable {
		
		try {
			
		   IData ibParam = message.get();
		   TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(ibParam.get("transaction"));
		   IData body = ibParam.get("body");
	
			Object[] lotList = body.getArray("lotlist");
		   IData dLot = null;
	
		   // A null or empty list throws SystemException 50061 with "lotlist" as its argument.
		   if(lotList != null && lotList.length > 0) {
				for(int i=0; i < lotList.length; i++) {
					dLot = DataRepository.create(lotList[i]);
					
					MoveToLocationInfo info = new MoveToLocationInfo();
					
					// The destination is read per entry, so lots in one request may go to
					// different areas and locations.
					info.setDestAreaId(dLot.getString("destareaid"));
					info.setDestLocationId(dLot.getString("destlocationid"));
					info.setLotId(dLot.getString("lotid"));
					LotService.moveToLocation(info,txnInfo);
				}
				
		   }else {
				throw new SystemException(50061, new Object[]{ "lotlist" });
		   }
			
		} catch (SystemException e) {
			throw e;
		}

		return null;
	}

}
