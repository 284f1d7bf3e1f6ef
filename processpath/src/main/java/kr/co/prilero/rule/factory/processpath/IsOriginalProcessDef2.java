/*
 * Assigns lot groups to parent lot groups. Each entry of the request's lotgrouplist becomes an
 * AssignLotGroupToGroupInfo, which is handed to LotGroupService together with the transaction info
 * read from the envelope. A missing or empty list raises an error instead, and doWork returns
 * null.
 */
package kr.co.prilero.rule.factory.processpath;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.AssignLotGroupToGroupInfo;
import kr.co.prilero.commons.factory.standard.service.LotGroupService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class IsOriginalProcessDef2 implements IComponentBean<IMessage>{

	@Override
	public Object doWork(IMessage msg) throws Throwable {
		
		IData envelope = msg.get();
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(envelope.get("transaction"));
		IData requestBody = envelope.get("body");
		
		Object[] arr = requestBody.getArray("lotgrouplist");
		IData list = null;
		// A null list and a zero-length list both go to the else branch; with entries, assignments
		// run in list order, and one that throws stops the rest.
		if(arr!=null && arr.length>0){
			for(int i=0; i<arr.length; i++){
				// Shared Data   를 IData로 변경,  arr[i] -> IData  
				list = DataRepository.create(arr[i]);
				AssignLotGroupToGroupInfo assignLotGroupToParentLotGroupInfo = new AssignLotGroupToGroupInfo();
				
				assignLotGroupToParentLotGroupInfo.setAssignlotGroupId(list.getString("assignlotgroupid"));
				assignLotGroupToParentLotGroupInfo.setParentLotGroupId(list.getString("parentlotgroupid"));
				
				LotGroupService.assignLotGroupToGroup(assignLotGroupToParentLotGroupInfo, txnInfo);
			}
		}else{
			// Error 50061 carries the field name lotgrouplist.
			throw new SystemException(50061,new Object[]{"lotgrouplist"});	
		}
		return null;
		
	}

}
