/*
 * Receives each lot in a request's "lotlist" at the location given on that entry. "locationid" and
 * "lotid" are copied into a ReceiveLotInfo, and the info is handed to LotService.receiveLot with
 * the transaction context parsed from "transaction". The method returns null.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ReceiveLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ReceiveLot implements IComponentBean<IMessage> {

	public Object doWork(IMessage message) throws Throwable {
		
		try {
			
		   IData ibParam = message.get();
		   TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(ibParam.get("transaction"));
		   IData body = ibParam.get("body");
	
			Object[] lotList = body.getArray("lotlist");
		   IData dLot = null;
	
		   // A null or empty list throws SystemException 50061 naming "lotlist", so nothing is
		   // received.
		   if(lotList != null && lotList.length > 0) {
				for(int i=0; i < lotList.length; i++) {
					// An exception for one entry ends the loop, and entries before it have already
					// been passed to the service.
					dLot = DataRepository.create(lotList[i]);
					
					ReceiveLotInfo info = new ReceiveLotInfo();
					
					info.setLocationId(dLot.getString("locationid"));
					info.setLotId(dLot.getString("lotid"));
					LotService.receiveLot(info,txnInfo);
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
