/*
 * Cancels material consumption for each lot in the request body. Every lotlist row gives a lot id
 * and, optionally, a nested materiallist whose entries become MaterialInfo objects with quantity,
 * id and type. The filled CancelConsumeMaterialInfo goes to LotService.cancelConsumeMaterial with
 * the TxnInfo built once from the transaction section.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CancelConsumeMaterialInfo;
import kr.co.prilero.commons.factory.standard.info.MaterialInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class CancelConsumeMaterial implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		IData inputData = null;
		IData txnData = null;
		IData bodyData = null;
		
		IData subdata = null;
		CancelConsumeMaterialInfo cancelConsumeMaterialInfo = null;
		
		Object[] lotlists = null;
		Object[] materialLists = null;

		inputData = msg.get();
		txnData = inputData.get("transaction");
		bodyData = inputData.get("body");
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(txnData);
		lotlists = bodyData.getArray("lotlist");
		
		if(lotlists != null && lotlists.length > 0) {
			for(int i=0; i<lotlists.length; i++) {
				cancelConsumeMaterialInfo = new CancelConsumeMaterialInfo();
				cancelConsumeMaterialInfo.setLotId(DataRepository.create(lotlists[i]).getString("lotid"));
				
				// The same row is wrapped a second time to read its nested list. When that gives
				// null, the info gets no material array, while an empty list sets a zero-length
				// one.
				materialLists = DataRepository.create(lotlists[i]).getArray("materiallist");
				
				if(materialLists != null ) {
					// The array is sized to the material count, so entry j fills slot j; two
					// materials fill materialInfos[0] and materialInfos[1].
					MaterialInfo[] materialInfos = new MaterialInfo[materialLists.length];
					
					for(int j=0; j< materialLists.length; j++) {
						subdata = DataRepository.create(materialLists[j]);					
						MaterialInfo materialInfo = new MaterialInfo();
						
						// consumedqty is read as a double, while the other two material fields are
						// strings.
						materialInfo.setConsumedQty(subdata.getDouble("consumedqty"));
						materialInfo.setMaterialId(subdata.getString("materialid"));
						materialInfo.setMaterialType(subdata.getString("materialtype"));
							
						materialInfos[j] = materialInfo;
					}
					
					cancelConsumeMaterialInfo.setMaterialInfos(materialInfos);
				}
	
				
				LotService.cancelConsumeMaterial(cancelConsumeMaterialInfo, txnInfo);			
			}
				
		} else {
			throw new SystemException(50061, new Object[] { "lotlist" });
		}		
		
		return null;
	}
}
