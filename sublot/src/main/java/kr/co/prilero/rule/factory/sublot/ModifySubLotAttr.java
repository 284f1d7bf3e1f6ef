/*
 * Updates attributes of the sub-lots listed in the body's "sublotlist". Each entry becomes a
 * ModifySubLotAttrInfo holding area, enterprise, plant, grade, state, carrier, position and
 * quantity. Each info goes to SubLotService.modifySubLotAttr under the one transaction context
 * taken from the message.
 */
package kr.co.prilero.rule.factory.sublot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ModifySubLotAttrInfo;
import kr.co.prilero.commons.factory.standard.service.SubLotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ModifySubLotAttr implements IComponentBean<IMessage> {

	@Override
	public Object doWork(IMessage message) throws Throwable {
		IData inputMap = message.get() ;
		TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(inputMap.get("transaction")) ;
		IData bodyMap = inputMap.get("body") ;
		
		// The list must hold at least one entry. A null or zero-length array falls to the else
		// branch and throws SystemException naming "sublotlist", before any update is made.
		Object[] sublotList = bodyMap.getArray("sublotlist") ;
		IData tempSublotList = null ;
		if(sublotList != null && sublotList.length > 0) {
			for(int i = 0; i < sublotList.length; i++) {
				tempSublotList = DataRepository.create(sublotList[i]) ;
				
				ModifySubLotAttrInfo info = new ModifySubLotAttrInfo() ;
				
				info.setAreaId(tempSublotList.getString("areaid"));
				info.setEnterpriseId(tempSublotList.getString("enterpriseid"));
				info.setGrade(tempSublotList.getString("grade"));
				info.setSubLotId(tempSublotList.getString("sublotid"));
				info.setAreaId(tempSublotList.getString("areaid"));
				info.setSubLotState(tempSublotList.getString("subLotState"));
				info.setCarrierId(tempSublotList.getString("carrierid"));
				info.setPositionId(tempSublotList.getString("positionid"));
				info.setPlantId(tempSublotList.getString("plantid"));
				info.setQty(tempSublotList.getDouble("qty"));
				
				// One service call is made per entry, in list order; if an entry fails, the
				// entries before it have already been sent to the service.
				SubLotService.modifySubLotAttr(info, txnInfo);
			}
		}else {
			throw new SystemException(50061, new Object[] { "sublotlist" });
		}
		
		return null;
	}
}
