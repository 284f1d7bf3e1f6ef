/*
 * Creates lots from a request. Each lotlist entry is copied into a CreateLotInfo and passed with
 * the message's TxnInfo to LotService.createLot. The returned LotData is added to an SQLDataList,
 * and its key's lot id is logged. Once all entries are done, the collected lots become the message
 * result through MessageUtils.setResult, and the same list is returned.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.so.LotKey;
import kr.co.prilero.commons.factory.standard.info.CreateLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.commons.factory.util.DateUtil;
import kr.co.prilero.commons.factory.util.StringUtil;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.log.Log;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.tool.so.support.ISQLDataList;
import kr.co.prilero.tool.so.support.SQLDataList;

public class CreateLot implements IComponentBean<IMessage> {
	@Override
	public Object doWork(IMessage message) throws Throwable {
		final IData data = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(data.get("transaction"));
		ISQLDataList list = new SQLDataList(LotData.class);
		
		IData item = null;
		final IData body = data.get("body");
		
		Object[] lotList = body.getArray("lotlist");
		for (int i = 0; i < lotList.length; i++) {
			item = DataRepository.create(lotList[i]);
			CreateLotInfo createLotInfo = new CreateLotInfo();
			createLotInfo.setAreaId(item.getString("areaid"));
			createLotInfo.setDescription(item.getString("description"));
			// duedate arrives as a string and is converted by DateUtil.stringToDate before it is
			// stored.
			createLotInfo.setDueDate(DateUtil.stringToDate(item.getString("duedate")));
			createLotInfo.setEnterpriseId(item.getString("enterpriseid"));
			// hassublot is passed through as a string without conversion.
			createLotInfo.setHasSubLot(item.getString("hassublot"));
			createLotInfo.setLotId(item.getString("lotid"));
			createLotInfo.setLotName(item.getString("lotname"));
			createLotInfo.setLotType(item.getString("lottype"));
			createLotInfo.setPlantId(item.getString("plantid"));
			createLotInfo.setPriority(StringUtil.toDouble(item.getString("priority")));
			createLotInfo.setProductDefId(item.getString("productdefid"));
			createLotInfo.setProductDefVersion(item.getString("productdefversion"));
			createLotInfo.setProductionOrderId(item.getString("productionorderid"));
			createLotInfo.setQty(item.getDouble("qty"));
			createLotInfo.setRawMaterialId(item.getString("rawmaterialid"));
			createLotInfo.setWorkOrderId(item.getString("workorderid"));
			
			LotData lot = LotService.createLot(createLotInfo, txnInfo);
			LotKey lotKey = lot.key();
			// Lots are added in request order, so result position i corresponds to lotlist entry
			// i.
			list.add(lot);
			
			Log.info(this, "Lot.created : {0}", lotKey.getLotid());
		}
		
		MessageUtils.setResult(list.toList());
		return list;
	}

}
