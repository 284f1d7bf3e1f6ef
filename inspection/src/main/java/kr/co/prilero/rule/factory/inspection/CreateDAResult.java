/*
 * Turns each entry of the message body's "dalist" array into a CreateDAResultInfo and hands it to
 * DAResultService.createDAResult, one service call per entry in array order. Transaction info is
 * rebuilt from the message's "transaction" part for every call, and the component itself returns
 * no result.
 */
package kr.co.prilero.rule.factory.inspection;

import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.CreateDAResultInfo;
import kr.co.prilero.commons.factory.standard.service.DAResultService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * @description : DA 실측 결과 생성
 */
public class CreateDAResult implements IComponentBean<IMessage> {

	@SuppressWarnings("unchecked")
	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData msgData = msg.get();
			IData body = msgData.get("body");
			IData item = null;
			
			Object[] daList = body.getArray("dalist");
			// A null or empty list is rejected before any service call, with the list's key name
			// passed to the exception.
			if(daList == null || daList.length <= 0) {
				throw new SystemException(50061, "dalist");
			}
			
			// Items are handled one at a time, so if the service throws on the third item, the
			// first two have already been passed to it and the rest are never read.
			for (int i = 0; i < daList.length; i++) {
				// Each raw array element is wrapped as IData so its fields can be read by key; the
				// keys here are camelCase, unlike the lowercase keys of the file components.
				item = DataRepository.create(daList[i]);				
				// DA 실측 결과 정보 매핑
				CreateDAResultInfo info = new CreateDAResultInfo();				
				info.setResourceType(item.getString("resourceType"));
				info.setResourceId(item.getString("resourceId"));
				info.setDaDefId(item.getString("daDefId"));
				info.setDaDefVersion(item.getString("daDefVersion"));
				info.setDaItemId(item.getString("daItemId"));
				info.setDaPointId(item.getString("daPointId"));				
				info.setProductDefId(item.getString("productDefId"));
				info.setProductDefVersion(item.getString("productDefVersion"));
				info.setProcessDefId(item.getString("processDefId"));
				info.setProcessDefVersion(item.getString("processDefVersion"));
				info.setProcessPathId(item.getString("processPathId"));
				info.setProcessSegmentId(item.getString("processSegmentId"));
				info.setProcessSegmentVersion(item.getString("processSegmentVersion"));				
				info.setDescription(item.getString("description"));
				info.setEnterpriseId(item.getString("enterpriseId"));
				info.setPlantId(item.getString("plantId"));
				info.setAreaId(item.getString("areaId"));
				info.setEquipmentId(item.getString("equipmentId"));				
				// Only value and differenceOfTarget are read as doubles; every other field,
				// including the inSpec, inControl and inScreen flags, is passed on as a string.
				info.setValue(item.getDouble("value"));
				info.setDifferenceOfTarget(item.getDouble("differenceOfTarget"));
				info.setInSpec(item.getString("inSpec"));
				info.setInControl(item.getString("inControl"));
				info.setInScreen(item.getString("inScreen"));
				
				// Service 호출
				DAResultService.createDAResult(info, TxnInfoUtil.getTxnInfo(msgData.get("transaction")));
			}
		} catch (SystemException e) {
			throw e;
		}

		return null;
	}
	
}
