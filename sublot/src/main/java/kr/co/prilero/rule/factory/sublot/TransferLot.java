/*
 * Moves sub-lots between lots. Each entry of the body's "lotlist" names a source lot, a target lot
 * and a transfer quantity, plus an optional nested "sublotlist" of sub-lot positions. Each entry
 * becomes a TransferSubLotInfo, which is passed to LotService.transferSubLot with the shared
 * transaction context. Unlike the other handlers here, it reads the outer key "lotlist" and calls
 * LotService instead of SubLotService.
 */
package kr.co.prilero.rule.factory.sublot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.SubLotPositionInfo;
import kr.co.prilero.commons.factory.standard.info.TransferSubLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class TransferLot implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData inputMap = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(inputMap.get("transaction"));

		// params
		IData bodyMap = inputMap.get("body");
		Object[] lotList = bodyMap.getArray("lotlist");
		IData tempLotList = null;

		if (lotList != null && lotList.length > 0) {
			for (int i = 0; i < lotList.length; i++) {
				tempLotList = DataRepository.create(lotList[i]);

				TransferSubLotInfo info = new TransferSubLotInfo();

				info.setLotId(tempLotList.getString("lotid"));
				info.setToLotId(tempLotList.getString("tolotid"));
				info.setTransferQty(tempLotList.getDouble("transferqty"));

				// The nested list is optional: when it is null, no position array is set on the
				// info; when it is empty, a zero-length array is set.
				Object[] subLotList = tempLotList.getArray("sublotlist");

				IData tempSublotList = null;

				if (subLotList != null) {
					SubLotPositionInfo[] subLotInfo = new SubLotPositionInfo[subLotList.length];
					for (int j = 0; j < subLotList.length; j++) {
						tempSublotList = DataRepository.create(subLotList[j]);

						SubLotPositionInfo subLotPositionInfo = new SubLotPositionInfo();

						subLotPositionInfo.setLotId(tempSublotList.getString("lotid"));
						subLotPositionInfo.setSubLotId(tempSublotList.getString("sublotid"));
						subLotPositionInfo.setPositionId(tempSublotList.getString("positionid"));

						// Positions keep their input order, so index j of the array matches entry
						// j of the nested list.
						subLotInfo[j] = subLotPositionInfo;
					}

					info.setSubLotPositoinInfos(subLotInfo);
				}

				LotService.transferSubLot(info, txnInfo);
			}
		} else {
			// Only the outer list is required, so this error names "lotlist".
			throw new SystemException(50061, new Object[] { "lotlist" });
		}

		return null;
	}
}
