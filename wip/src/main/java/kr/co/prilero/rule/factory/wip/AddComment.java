/*
 * Adds a comment to every lot named in the request body. The transaction section becomes one
 * TxnInfo, and each lotlist row then goes to LotService.addLotComment with that TxnInfo, one lot
 * at a time in array order.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.AddCommentInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class AddComment implements IComponentBean<IMessage> { 
	@Override
	public Object doWork(IMessage msg) throws Throwable{
		/* AddCommentInfo 로 매핑 */
		AddCommentInfo addCommentInfo = null;
		
		IData inputData = null;
		IData bodyData = null;
		
		Object[] lotlists = null;
		TxnInfo txnInfo = null;
		
		addCommentInfo = new AddCommentInfo();
		inputData = msg.get();	// 서비스 요청시 사용되는 정보 도출(transaction, body)
		txnInfo = TxnInfoUtil.getTxnInfo(inputData.get("transaction"));	// transaction
		bodyData = inputData.get("body");
		
		lotlists = bodyData.getArray("lotlist");
		
		// A null or empty lotlist throws SystemException 50061 with the field name, so no service
		// call is made.
		if(lotlists != null && lotlists.length>0) {
			for(int i = 0 ; i < lotlists.length ; i++) {										
				// One AddCommentInfo built before the loop goes to every call, and each row
				// overwrites only its lot id.
				addCommentInfo.setLotId(DataRepository.create(lotlists[i]).getString("lotid"));	// lotId
				LotService.addLotComment(addCommentInfo, txnInfo);	// Lot Add Comment
			}
		} else {
			throw new SystemException(50061, new Object[] { "lotlist" });
		}
		return null;
	}
}
