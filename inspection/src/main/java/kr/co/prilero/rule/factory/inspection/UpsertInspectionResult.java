/*
 * Creates or updates an inspection result header for each entry in the body's "durablelotlist"
 * array. Each entry's resource type, resource id, inspection definition id and version, and degree
 * go into an UpsertInspectionResultInfo. That info is sent to
 * InspectionResultService.upsertInspectionResult with a transaction info built once for the
 * message. Unlike the dataset rule that calls the same service, this component sets no equipment,
 * quantities, date or item results.
 */
package kr.co.prilero.rule.factory.inspection;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.UpsertInspectionResultInfo;
import kr.co.prilero.commons.factory.standard.service.InspectionResultService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * @description 점검 결과 생성/수정 컴포넌트
 */
public class UpsertInspectionResult implements IComponentBean<IMessage> {
	@SuppressWarnings("unchecked")
	@Override
	public Object doWork(IMessage msg) throws Throwable {
		try {
			IData msgData = msg.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(msgData.get("transaction"));
			IData body = msgData.get("body");
			Object[] durableLotList = body.getArray("durablelotlist");
			IData item = null;
			
			// An empty or missing list throws SystemException naming "durablelotlist" before any
			// upsert.
			if(durableLotList == null || durableLotList.length <= 0) {
				throw new SystemException(50061, "durablelotlist");
			}
			
			// There is one upsert per entry in array order; an exception stops the loop after the
			// earlier entries were already sent.
			for (int i = 0; i < durableLotList.length; i++) {

				item = DataRepository.create(durableLotList[i]);
				UpsertInspectionResultInfo upsertInspectionResultInfo = new UpsertInspectionResultInfo();
				upsertInspectionResultInfo.setResourceType(item.getString("resourcetype"));
				upsertInspectionResultInfo.setResourceId(item.getString("resourceid"));
				upsertInspectionResultInfo.setInspectionDefId(item.getString("inspectiondefid"));
				upsertInspectionResultInfo.setInspectionDefVersion(item.getString("inspectiondefversion"));
				upsertInspectionResultInfo.setDegree(item.getString("degree"));

				InspectionResultService.upsertInspectionResult(upsertInspectionResultInfo, txnInfo);
			}

		} catch (SystemException e) {
			throw e;
		}
		return null;
	}
}
