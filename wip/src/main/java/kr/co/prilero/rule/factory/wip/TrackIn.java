/*
 * Tracks lots into equipment. Each "lotlist" entry becomes a TrackInInfo carrying equipment, lot,
 * recipe definition and version, which is passed to LotService.trackIn with one shared TxnInfo,
 * and the resulting LotData are returned in order. An AtomicInteger counts calls in progress so
 * isShutdownable can report when none is running.
 */
package kr.co.prilero.rule.factory.wip;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.shutdown.Shutdownable;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.standard.info.TrackInInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class TrackIn implements IComponentBean<IMessage>, Shutdownable{

	/**
	 * Number of doWork calls currently running; raised on entry and lowered in finally.
	 */
	public final AtomicInteger callCount = new AtomicInteger();
	
	@Override
	public Object doWork(IMessage message) throws Throwable {
		
		List<LotData> resultLotList = new ArrayList<LotData>();
		// Incremented before the try so the finally decrement always balances it, even when
		// parsing or the service throws.
		this.callCount.incrementAndGet();
		
		try{
			IData idata = message.get();
	
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(idata.get("transaction"));
			
			IData body = idata.get("body");
			
			Object [] list = body.getArray("lotlist");
			
			IData item = null;

			// Unlike StartLot, an empty "lotlist" is rejected as well, with the same error 50061.
			if (list != null && list.length > 0){
				for (int i=0; i<list.length; i++){
				
					item = DataRepository.create(list[i]);
					TrackInInfo trackInInfo = new TrackInInfo();
					trackInInfo.setEquipmentId(item.getString("equipmentid"));
					trackInInfo.setLotId(item.getString("lotid"));
					trackInInfo.setRecipeDefId(item.getString("recipedefid")); 
					trackInInfo.setRecipeDefVersion(item.getString("recipedefversion"));
				
					LotData lot = LotService.trackIn(trackInInfo, txnInfo);

					resultLotList.add(lot);
				}
			} 
			else{
				throw new SystemException(50061, new Object[]{ "lotlist" });
			}
		}
		catch(SystemException e){
			throw e;
		}
		finally{
			this.callCount.decrementAndGet();
		}
		
		return resultLotList;
	}

	
	@Override
	public boolean isShutdownable() {
		// Example: two overlapping doWork calls hold the count at 2, so this returns false until
		// both have passed their finally blocks.
		if(this.callCount.get() <= 0){
			return true;
		}else{
			return false;
		}
		
	}

}
