/*
 * Skips each lot listed under "lotlist". Every entry's "lotid" goes into a SkipLotInfo, which is
 * handed to LotService.skipLot together with the transaction context from the message's
 * "transaction" entry. Nothing is returned.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.SkipLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class SkipLot implements IComponentBean<IMessage> {

	public Object doWork(IMessage message) throws Throwable {
		
		try {
			
		   IData ibParam = message.get();
		   TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(ibParam.get("transaction"));
		   IData body = ibParam.get("body");
	
			Object[] lotList = body.getArray("lotlist");
		   IData dLot = null;
	
		   // A null or empty list throws SystemException 50061 naming "lotlist", and no lot is
		   // skipped.
		   if(lotList != null && lotList.length > 0) {
				// Entries run in array order, and an exception for one leaves the later entries
				// unprocessed.
				for(int i=0; i < lotList.length; i++) {
					dLot = DataRepository.create(lotList[i]);
					
					SkipLotInfo info = new SkipLotInfo();
					info.setLotId(dLot.getString("lotid"));
					LotService.skipLot(info,txnInfo);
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
