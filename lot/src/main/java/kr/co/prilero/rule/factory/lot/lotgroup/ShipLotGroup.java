/*
 * Ships a single lot group. Unlike the list-based rules, it reads lotgroupid and the destination
 * plant, area and location straight from the message body. It then sends them in one request to
 * LotGroupService under the envelope's transaction context.
 */
package kr.co.prilero.rule.factory.lot.lotgroup;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ShipLotGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

public class ShipLotGroup implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData envelope = message.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData body = envelope.get("body");

		ShipLotGroupInfo shipLotGroupInfo = new ShipLotGroupInfo();
		shipLotGroupInfo.setDestAreaId(body.getString("destareaid"));
		shipLotGroupInfo.setDestLocationId(body.getString("destlocationid"));
		shipLotGroupInfo.setDestPlantId(body.getString("destplantid"));
		shipLotGroupInfo.setLotGroupId(body.getString("lotgroupid"));

		// One service call covers the whole shipment, and the method gives back null as its
		// result.
		LotGroupService.shipLotGroup(shipLotGroupInfo, txnInfo);
		return null;
	}

}
