/*
 * Reports defects on sub-lots. Each entry of the body's "sublotlist" array is wrapped as IData,
 * copied into a SubLotDefectInfo and passed to SubLotService.defectSubLot with its lot id and the
 * shared transaction context. A missing or empty list is rejected before any service call is made.
 */
package kr.co.prilero.rule.factory.sublot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.SubLotDefectInfo;
import kr.co.prilero.commons.factory.standard.service.SubLotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * <pre>
 * subLot 불량 보고 
 * </pre>
 * 
 */
public class DefectSubLot implements IComponentBean<IMessage> {
	
	@Override
	public Object doWork(IMessage message) throws Throwable {
		
		try {
			
			IData inputMap = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(inputMap.get("transaction"));
			
			// params
			IData bodyMap = inputMap.get("body");
			Object[] sublotList = bodyMap.getArray("sublotlist");
			IData tempSublotList = null;
			
			if (sublotList != null && sublotList.length > 0) {
				for (int i = 0; i < sublotList.length; i++) {
					// Entries are handled in list order with one service call each, so when a
					// later entry fails, the earlier entries have already been reported.
					tempSublotList = DataRepository.create(sublotList[i]);
					
					SubLotDefectInfo info = new SubLotDefectInfo();
					
					info.setSubLotId(tempSublotList.getString("sublotid"));
					info.setLotId(tempSublotList.getString("lotid"));
					info.setQty(tempSublotList.getDouble("qty"));
					info.setGrade(tempSublotList.getString("grade"));
					
					// The lot id goes to the service twice: once inside the info and once as a
					// separate argument.
					SubLotService.defectSubLot(tempSublotList.getString("lotid"), info, txnInfo);
				}
			} else {
				throw new SystemException(50061, new Object[] { "sublotlist" });
			}
			
		} catch (SystemException ex) {
			throw ex;
		}
		
		return null;
	}
}
