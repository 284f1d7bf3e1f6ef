/*
 * Dispatches each lot named in a request's "lotlist" through LotService and returns the resulting
 * LotData objects in input order. An atomic counter of in-flight calls rises when doWork starts
 * and falls when it ends. The shutdown check returns true only while that count is zero or below.
 */
package kr.co.prilero.rule.factory.wip;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.shutdown.Shutdownable;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.standard.info.DispatchLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class DispatchLot implements IComponentBean<IMessage>, Shutdownable {

	/**
	 * Shared by every thread calling this instance. It holds the number of doWork calls currently
	 * running.
	 */
	public final AtomicInteger callCount = new AtomicInteger();

	public Object doWork(IMessage message) throws Throwable {
		
		List<LotData> resultLotList = new ArrayList<LotData>();
		// The increment happens before the try, so the finally block's decrement always pairs with
		// it, including when parsing or a service call throws.
		callCount.incrementAndGet();
		
		try {
			
			IData ibParam = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(ibParam.get("transaction"));
			IData body = ibParam.get("body");

			Object[] lotList = body.getArray("lotlist");
			IData dLot = null;
		
			if(lotList != null && lotList.length > 0) {
				for(int i=0; i < lotList.length; i++) {

					dLot = DataRepository.create(lotList[i]);
					
					DispatchLotInfo info = new DispatchLotInfo();
					info.setLotId(dLot.getString("lotid"));
					LotData resultData = LotService.dispatchLot(info, txnInfo);
					
					// The list holds one result per input entry, so index i matches lotList[i].
					resultLotList.add(resultData);
				}
			}else {
				throw new SystemException(50061,new Object[]{ "lotlist" });
			}
			
		} catch (SystemException e) {
			throw e;
		} finally {
			callCount.decrementAndGet();
		}
	
		return resultLotList;
	}

	public boolean isShutdownable() {

		// A count of zero means no dispatch is mid-flight, so stopping now cannot cut one short.
		if (callCount.get() <= 0){ 
			return true;
		}
		return false;
	}

}
