/*
 * Adds bonus quantity to lots. Each lotlist entry yields a BonusLotInfo holding lotid, bonusqty
 * and, when present, an array of SubLotInfo built from the entry's sublotlist. Each info is passed
 * separately with the message's TxnInfo to LotService.bonusLot. A null or empty lotlist raises
 * SystemException 50061 naming lotlist; otherwise null is returned.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.BonusLotInfo;
import kr.co.prilero.commons.factory.standard.info.SubLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class BonusLot implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage message) throws Throwable {
		final IData data = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(data.get("transaction"));
		final IData body = data.get("body");

		Object[] list = body.getArray("lotlist");
		IData item = null;

		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				item = DataRepository.create(list[i]);
				BonusLotInfo bonusLotInfo = new BonusLotInfo();
				bonusLotInfo.setBonusQty(item.getDouble("bonusqty"));
				bonusLotInfo.setLotId(item.getString("lotid"));
				Object[] subList = item.getArray("sublotlist");
				IData subItem = null;
				// sublotlist is optional: without it setSubLotInfos is not called for that lot,
				// while an empty list sets a zero-length array.
				if(subList != null) {
					// Array index j mirrors subList index j, so sub lots keep request order; for
					// example, two sub entries give a two-element array.
					SubLotInfo[] subLotInfos = new SubLotInfo[subList.length];
					for(int j = 0; j < subList.length; j++){
						subItem = DataRepository.create(subList[j]);
						SubLotInfo subLotInfo = new SubLotInfo();
						subLotInfo.setDescription(subItem.getString("description"));
						subLotInfo.setQty(subItem.getDouble("qty"));
						subLotInfo.setSubLotId(subItem.getString("sublotid"));
						subLotInfo.setSubLotName(subItem.getString("sublotname"));
						subLotInfo.setPositionId(subItem.getString("positionid"));
						
						subLotInfos[j] = subLotInfo;
					}
					bonusLotInfo.setSubLotInfos(subLotInfos);
				}	
				LotService.bonusLot(bonusLotInfo, txnInfo);
			}
		} else {
			throw new SystemException(50061, new Object[] { "lotlist" });
		}

		return null;
	}
}
