/*
 * Turns a "lotlist" request body into lot starts. Each entry, with its optional "sublotlist", is
 * copied field by field into a StartLotInfo holding a SubLotInfo array. That info goes to
 * LotService.startLot together with the transaction info read from the message, and the returned
 * LotData objects are collected in request order.
 */
package kr.co.prilero.rule.factory.wip;

import java.util.ArrayList;
import java.util.List;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.standard.info.StartLotInfo;
import kr.co.prilero.commons.factory.standard.info.SubLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.commons.factory.util.DateUtil;
import kr.co.prilero.commons.factory.util.StringUtil;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class StartLot implements IComponentBean<IMessage>{
	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData idata = message.get();
		// The transaction section is converted once, before the body is read, and this same
		// TxnInfo is passed to every startLot call in the loop.
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(idata.get("transaction"));
		
		List<LotData> resultLotList = new ArrayList<LotData>();
		
		
		try{
			IData lotInfo = null;
			IData body = idata.get("body");			
			Object [] list = body.getArray("lotlist");
			// Only a missing "lotlist" is rejected, with error 50061 naming the field; an empty
			// array skips the loop and returns an empty list.
			if (list == null){
				throw new SystemException(50061, new Object[]{ "lotlist" });
			}
			for (int i=0; i<list.length; i++){		
				lotInfo = DataRepository.create(list[i]);
				
				StartLotInfo startLotInfo = new StartLotInfo();
				
				startLotInfo.setCarrierId(lotInfo.getString("carrierid")); 
				// Due date and priority arrive as strings and are converted here, while qty is
				// read directly as a double.
				startLotInfo.setDueDate(DateUtil.stringToDate(lotInfo.getString("duedate")));
				startLotInfo.setLotGroupId(lotInfo.getString("lotgroupid"));
				startLotInfo.setLotId(lotInfo.getString("lotid")); 
				startLotInfo.setPriority(StringUtil.toDouble(lotInfo.getString("priority")));
				startLotInfo.setProcessDefId(lotInfo.getString("processdefid"));
				startLotInfo.setProcessDefVersion(lotInfo.getString("processdefversion"));
				startLotInfo.setQty(lotInfo.getDouble("qty"));
				startLotInfo.setStartProcessPathId(lotInfo.getString("startprocesspathid"));				
				
				Object [] subLotList = lotInfo.getArray("sublotlist");
				IData subLotValue = null;
				// Without a "sublotlist", setSubLotInfos is never called. Example: a lot with
				// three sub-lot entries gets an array of length three, with index j following the
				// entry order.
				if (subLotList != null) {				
					SubLotInfo[] subLotInfos = new SubLotInfo[subLotList.length];
					for (int j = 0; j < subLotList.length; j++){
						subLotValue = DataRepository.create(subLotList[j]);
						SubLotInfo subLotInfo = new SubLotInfo();
						subLotInfo.setSubLotId(subLotValue.getString("sublotid"));
						subLotInfo.setSubLotName(subLotValue.getString("sublotname"));
						subLotInfo.setDescription(subLotValue.getString("description"));
						subLotInfo.setQty(subLotValue.getDouble("qty"));
						subLotInfo.setPositionId(subLotValue.getString("positionid"));
						
						subLotInfos[j] = subLotInfo;
					}						
					startLotInfo.setSubLotInfos(subLotInfos);
				}
				
				// Lots are started one at a time, so if a later lot throws, lots already started
				// are not undone here and the partial result list is lost as the exception
				// propagates.
				LotData lot = LotService.startLot(startLotInfo, txnInfo);
				resultLotList.add(lot);
			}
		}
		catch(SystemException e){
			throw e;
		}
		
		
		return resultLotList;
	}
	
}
