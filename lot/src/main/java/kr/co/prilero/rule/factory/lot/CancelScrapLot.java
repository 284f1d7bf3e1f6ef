/*
 * Reverses scrap on lots. For each lotlist entry it fills a CancelScrapLotInfo with lotid and
 * unscrapqty and, if the entry has a sublotlist, an array of CancelScrapSubLotInfo records. It
 * then calls LotService.cancelScrapLot with the message's TxnInfo, one call per lot in request
 * order. A null or empty lotlist raises SystemException 50061 naming the field; success returns
 * null.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelScrapLotInfo;
import kr.co.prilero.commons.factory.standard.info.CancelScrapSubLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelScrapLot implements IComponentBean<IMessage> {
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
				CancelScrapLotInfo cancelScrapLotInfo = new CancelScrapLotInfo();
				cancelScrapLotInfo.setLotId(item.getString("lotid"));
				cancelScrapLotInfo.setUnScrapQty(item.getDouble("unscrapqty"));
				Object[] subList = item.getArray("sublotlist");
				IData subItem = null;
				// A missing sublotlist leaves the sub lot array unset, while an empty one sets a
				// zero-length array.
				if(subList != null) {
					CancelScrapSubLotInfo[] cancelScrapSubLotInfos = new CancelScrapSubLotInfo[subList.length];
					for(int j = 0; j < subList.length; j++){
						subItem = DataRepository.create(subList[j]);
						CancelScrapSubLotInfo cancelScrapSubLotInfo = new CancelScrapSubLotInfo();
						cancelScrapSubLotInfo.setSubLotId(subItem.getString("sublotid"));
						// Request keys reasoncode and reasoncodeclass map to the last transaction
						// reason code and class of each sub lot.
						cancelScrapSubLotInfo.setLastTxnReasonCode(subItem.getString("reasoncode"));
						cancelScrapSubLotInfo.setLastTxnReasonCodeClass(subItem.getString("reasoncodeclass"));
						
						cancelScrapSubLotInfos[j] = cancelScrapSubLotInfo;
					}
					cancelScrapLotInfo.setCancelScrapSubLotInfos(cancelScrapSubLotInfos);
				}	
				// An exception here stops the loop, so later lots are not processed.
				LotService.cancelScrapLot(cancelScrapLotInfo, txnInfo);
			}
		} else {
			throw new SystemException(50061, new Object[] { "lotlist" });
		}

		return null;
	}

}
