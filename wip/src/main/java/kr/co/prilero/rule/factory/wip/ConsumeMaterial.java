/*
 * Records material consumption per lot. Each "lotlist" entry yields a ConsumeMaterialInfo holding
 * its lot ID and, when the entry carries a "materiallist", an array of MaterialInfo built from
 * that list. LotService.consumeMaterial is called once per lot with the transaction info read at
 * the start. A missing or empty lotlist raises SystemException 50061 naming "lotlist".
 */
package kr.co.prilero.rule.factory.wip;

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

public class ConsumeMaterial implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage message) throws Throwable {
		try {
			// 거래정보 조회
			IData messageData = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(messageData.get("transaction"));
			// 메시지 바디정보 조회
			IData body = messageData.get("body");
			Object[] lotList = body.getArray("lotlist");
			// LotList 널 체크
			if (lotList != null && lotList.length > 0) {
				IData subTempData = null;
				for(int i=0 ; i<lotList.length ; i++){
					// LoT 기본정보 Vo
					ConsumeMaterialInfo consumeMaterialInfo = new ConsumeMaterialInfo();
					// 현재 Lot 추출
					consumeMaterialInfo.setLotId(DataRepository.create(lotList[i]).getString("lotid"));
					// 자재정보 추출
					Object[] subList = DataRepository.create(lotList[i]).getArray("materiallist");
					// Without a materiallist the material array is left unset, and the service is
					// still called for the lot. An empty materiallist sets a zero-length array
					// instead.
					if (subList != null){
						// The array keeps the input order. A lot listing three materials gives
						// materialInfos[0] to materialInfos[2] in that same order, each with its
						// consumed quantity, ID and type.
						MaterialInfo[] materialInfos = new MaterialInfo[subList.length];
						for(int j=0 ; j<subList.length ; j++){
							subTempData = DataRepository.create(subList[j]);
							// 자재 기본정보 Vo
							MaterialInfo materialInfo = new MaterialInfo();
							materialInfo.setConsumedQty(subTempData.getDouble("consumedqty"));
							materialInfo.setMaterialId(subTempData.getString("materialid"));
							materialInfo.setMaterialType(subTempData.getString("materialtype"));
							materialInfos[j] = materialInfo;
						}
						// 자재정보 Vo Set
						consumeMaterialInfo.setMaterialInfos(materialInfos);
					}
					// Subsustem Provided Standard Function 호출
					LotService.consumeMaterial(consumeMaterialInfo, txnInfo);
				}
			} else {
				// Lot 목록 미입력 오류
				throw new SystemException(50061, new Object[]{"lotlist"});
			}
		} catch (SystemException ex) {
			throw ex;
		}
		return null;
	}

}
