/*
 * Records material consumption per lot. Every lotlist entry yields a ConsumeMaterialInfo with the
 * lotid and an array of MaterialInfo built from its materiallist, and each is sent with the
 * message's TxnInfo to LotService.consumeMaterial. A null or empty lotlist raises SystemException
 * 50061 naming lotlist; the method returns null after all lots are processed.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ConsumeMaterialInfo;
import kr.co.prilero.commons.factory.standard.info.MaterialInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ConsumeMaterialLot implements IComponentBean<IMessage> {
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
				ConsumeMaterialInfo consumeMaterialInfo = new ConsumeMaterialInfo();
				consumeMaterialInfo.setLotId(item.getString("lotid"));
				Object[] materiallist = item.getArray("materiallist");
				IData materialItem = null;
				// The MaterialInfo array matches materiallist one to one, so entry j's materialid,
				// materialtype and consumedqty land in slot j; for example, two materials give two
				// slots, sent in one call for that lot.
				MaterialInfo[] materials = new MaterialInfo[materiallist.length];
				for (int j = 0; j < materials.length; j++) {
					materialItem = DataRepository.create(materiallist[j]);
					materials[j] = new MaterialInfo();
					materials[j].setMaterialId(materialItem.getString("materialid"));
					materials[j].setMaterialType(materialItem.getString("materialtype"));
					materials[j].setConsumedQty(materialItem.getDouble("consumedqty"));
				}
				consumeMaterialInfo.setMaterialInfos(materials);

				LotService.consumeMaterial(consumeMaterialInfo, txnInfo);
			}
		} else {
			throw new SystemException(50061, new Object[] { "lotlist" });
		}

		return null;
	}
}
