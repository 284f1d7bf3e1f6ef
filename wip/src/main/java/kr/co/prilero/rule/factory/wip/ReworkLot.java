/*
 * Starts rework for each lot in a request's "lotlist". Each entry supplies the lot id plus the
 * rework process definition id, its version and the rework process path. Those four values go into
 * a ReworkLotInfo that LotService.reworkLot handles under the shared transaction context. The
 * method returns null.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ReworkLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ReworkLot implements IComponentBean<IMessage> {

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
					
					ReworkLotInfo info = new ReworkLotInfo();
					info.setLotId(dLot.getString("lotid"));
					info.setReworkProcessDefId(dLot.getString("reworkprocessdefid"));
					// The version is read and passed as a String, not parsed as a number.
					info.setReworkProcessDefVersion(dLot.getString("reworkprocessdefversion"));
					info.setReworkProcessPathId(dLot.getString("reworkprocesspathid"));
					
					LotService.reworkLot(info,txnInfo);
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
