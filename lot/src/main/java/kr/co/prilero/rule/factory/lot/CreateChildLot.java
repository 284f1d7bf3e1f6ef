/*
 * Creates child lots. For each lotlist entry it puts lotid and childlotid into a SplitLotInfo,
 * calls LotService.createChildLot with the message's TxnInfo, collects the returned LotData in an
 * SQLDataList and logs the new lot id. After the loop the list is stored as the message result
 * through MessageUtils.setResult and is also returned.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.so.LotKey;
import kr.co.prilero.commons.factory.standard.info.SplitLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.log.Log;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.tool.so.support.ISQLDataList;
import kr.co.prilero.tool.so.support.SQLDataList;

public class CreateChildLot implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		final IData data = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(data.get("transaction"));
		// Results accumulate here in creation order, one LotData per entry.
		ISQLDataList list = new SQLDataList(LotData.class);
		
		IData item = null;
		final IData body = data.get("body");
		
		Object[] lotList = body.getArray("lotlist");
		for(int i = 0; i < lotList.length; i++) {
			item = DataRepository.create(lotList[i]);
			SplitLotInfo splitLotInfo = new SplitLotInfo();
			splitLotInfo.setLotId(item.getString("lotid"));
			splitLotInfo.setChildLotId(item.getString("childlotid"));
			LotData lot = LotService.createChildLot(splitLotInfo, txnInfo);
			LotKey lotKey = lot.key();
			list.add(lot);
			
			// The logged id comes from the returned lot's key, not from the request.
			Log.info(this, "Lot.created : {0}", lotKey.getLotid());
		}
		MessageUtils.setResult(list.toList());
		
		return list;
	}

}
