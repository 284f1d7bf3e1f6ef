/*
 * Sends each lot in a request's "lotlist" to a target plant, area and location read from that
 * entry. The values go into a SendLotInfo passed to LotService.sendLot. Every call uses the
 * transaction context parsed from the message's "transaction" entry, and the method returns null.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.SendLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class SendLot implements IComponentBean<IMessage> {

	public Object doWork(IMessage message) throws Throwable {
		
		try {
			
		   IData ibParam = message.get();
		   TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(ibParam.get("transaction"));
		   IData body = ibParam.get("body");
	
			Object[] lotList = body.getArray("lotlist");
		   IData dLot = null;
	
		   // A null or empty list throws SystemException 50061 naming "lotlist", and nothing is
		   // sent.
		   if(lotList != null && lotList.length > 0) {
				for(int i=0; i < lotList.length; i++) {
					dLot = DataRepository.create(lotList[i]);
	
					SendLotInfo info = new SendLotInfo();
					info.setLotId(dLot.getString("lotid"));
					// Targets are taken per entry, so one request can send lots to different
					// plants or locations.
					info.setToAreaId(dLot.getString("toareaid"));
					info.setToLocationId(dLot.getString("tolocationid"));
					info.setToPlantId(dLot.getString("toplantid"));
					
					LotService.sendLot(info,txnInfo);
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
