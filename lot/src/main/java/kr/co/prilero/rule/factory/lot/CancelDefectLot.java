/*
 * Cancels defect quantities on lots. Each lotlist entry becomes a CancelDefectLotInfo with lotid
 * and canceldefectqty, plus optional per-sub-lot records carrying the sub lot id and its reason
 * code and class. Each info is handed with the message's TxnInfo to LotService.cancelDefectLot in
 * list order. Only a null lotlist is rejected, with SystemException 50061.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelDefectLotInfo;
import kr.co.prilero.commons.factory.standard.info.CancelSubLotDefectInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelDefectLot implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage message) throws Throwable {
		final IData data = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(data.get("transaction"));
		IData item = null;
		IData body = data.get("body");
		Object[] list = body.getArray("lotlist");

		// An empty lotlist passes this check; the loop then runs zero times and null is returned
		// with no service call.
		if (list == null) {
			throw new SystemException(50061, new Object[] { "lotlist" });
		}

		for (int i=0 ; i<list.length; i++) {
			item = DataRepository.create(list[i]);
			CancelDefectLotInfo cancelDefectLotInfo = new CancelDefectLotInfo();
			cancelDefectLotInfo.setCancelDefectQty(item.getDouble("canceldefectqty"));
			cancelDefectLotInfo.setLotId(item.getString("lotid"));
			Object[] subList = item.getArray("sublotlist");
			IData subInfo = null;
			// Without a sublotlist, no sub lot array is set on the info.
			if(subList != null) {
				CancelSubLotDefectInfo[] cancelSubLotDefectInfos = new CancelSubLotDefectInfo[subList.length];
				for (int j = 0; j < subList.length; j++) {
					subInfo = DataRepository.create(subList[j]);
					CancelSubLotDefectInfo cancelSubLotDefectInfo = new CancelSubLotDefectInfo();
					cancelSubLotDefectInfo.setSubLotId(subInfo.getString("sublotid"));
					// The request keys reasoncode and reasoncodeclass are stored as the sub lot's
					// last transaction reason code and class.
					cancelSubLotDefectInfo.setLastTxnReasonCode(subInfo.getString("reasoncode"));
					cancelSubLotDefectInfo.setLastTxnReasonCodeClass(subInfo.getString("reasoncodeclass"));
					
					cancelSubLotDefectInfos[j] = cancelSubLotDefectInfo;
				}
				cancelDefectLotInfo.setCancelSubLotDefectInfos(cancelSubLotDefectInfos);
			}
			LotService.cancelDefectLot(cancelDefectLotInfo, txnInfo);			
		}
		return null;
	}

}
