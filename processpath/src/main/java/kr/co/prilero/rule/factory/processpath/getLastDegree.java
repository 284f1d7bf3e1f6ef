package kr.co.prilero.rule.factory.processpath;

import kr.co.prilero.common.util.MessageUtils;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.InspectionResultData;
import kr.co.prilero.commons.factory.util.DispatcherUtils;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.IMessage;

/**
 * Asks the inspection result service for the last degree for one resource and inspection
 * definition, and hands the degree on as the result. Always returns null.
 */
public class getLastDegree implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		IData envelope = msg.get();
		TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData requestBody = envelope.get("body");

		// The version must arrive under the key insepctiondefversion, spelled exactly as read
		// here.
		InspectionResultData result = (InspectionResultData) DispatcherUtils.exec("InspectionResultServiceImpl", "getLastDegree", new Object[] {
				requestBody.getString("resourcetype"), 
				requestBody.getString("resourceid"), 
				requestBody.getString("inspectiondefid"), 
				requestBody.getString("insepctiondefversion")
			});
		MessageUtils.setResult(result.getDegree());
		return null;
	}

}
