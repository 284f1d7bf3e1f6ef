/*
 * Repositions each lot in a request's "lotlist" onto a destination process path, area and location
 * through LotService.repositionSegment. The context comes from the message's "transaction" entry
 * and is shared by every call. Lots are handled in array order, and the method returns null.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.RepositionSegmentInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class RepositionSegment implements IComponentBean<IMessage> {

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
					
					RepositionSegmentInfo info = new RepositionSegmentInfo();
					
					info.setLotId(dLot.getString("lotid"));
					// The request key "toprocesspathid" feeds the destination process path, so the
					// key and setter names differ.
					info.setDestProcessPathId(dLot.getString("toprocesspathid"));
					info.setAreaId(dLot.getString("areaid"));
					info.setLocationId(dLot.getString("locationid"));
					
					LotService.repositionSegment(info,txnInfo);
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
