/*
 * Splits lots into child lots as described in the body's lotlist. Each entry fills a SplitLotInfo
 * with the parent lot id, the child lot id, name and carrier, a description and two quantities,
 * plus optional sub-lot-to-position assignments. LotService.splitLot then runs once per entry with
 * the shared TxnInfo. Entries are processed in list order, and a missing or empty lotlist raises a
 * SystemException before any split.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.SplitLotInfo;
import kr.co.prilero.commons.factory.standard.info.SubLotPositionInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class SplitLot implements IComponentBean<IMessage> {
  
  @Override
  public Object doWork(IMessage messageObject) throws Throwable {

    IData mainBody = messageObject.get();
    TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(mainBody.get("transaction"));


    IData body = mainBody.get("body");
    Object[] lotList = body.getArray("lotlist");
    
    IData subBody = null;
    
    if (lotList != null && lotList.length > 0) {

      for (int i = 0; i < lotList.length; i++) {

        /* subBody 선언 */
        subBody = DataRepository.create(lotList[i]);
        
        SplitLotInfo splitLotInfo = new SplitLotInfo();
        
        splitLotInfo.setChildCarrierId(subBody.getString("childcarrierid"));
        splitLotInfo.setChildLotId(subBody.getString("childlotid"));
        splitLotInfo.setChildLotName(subBody.getString("childlotname"));
        splitLotInfo.setLotId(subBody.getString("lotid"));
        splitLotInfo.setChildqty(subBody.getDouble("childqty"));
        splitLotInfo.setSplitqty(subBody.getDouble("splitqty"));
        // The child lot description is read from the entry key description, not from a key with
        // child in its name.
        splitLotInfo.setChildLotDescription(subBody.getString("description"));
        
        Object[] splitsubLotList = subBody.getArray("sublotlist");
        IData splitsubBody = null;
        
        // Without a sublotlist, no positions are set on the info; an empty list gives a
        // zero-length array.
        if (splitsubLotList != null) {
          
          SubLotPositionInfo[] subLotPositionInfos = new SubLotPositionInfo[splitsubLotList.length];
          
          for (int j = 0; j < splitsubLotList.length; j++) {
            
            splitsubBody = DataRepository.create(splitsubLotList[j]);
            
            SubLotPositionInfo subLotPositionInfo = new SubLotPositionInfo();
            
            subLotPositionInfo.setSubLotId(splitsubBody.getString("sublotid"));
            subLotPositionInfo.setPositionId(splitsubBody.getString("positionid"));
            
            // Index j puts each SubLotPositionInfo in the same slot as its source entry, so the
            // positions keep the order of the request.
            subLotPositionInfos[j] = subLotPositionInfo;
          }
          
          splitLotInfo.setSubLotPositionInfos(subLotPositionInfos);
          
        }
        

        // An exception from one split stops the loop, so later entries are not sent.
        LotService.splitLot(splitLotInfo, txnInfo);


      }


    } else {
      throw new SystemException(50061, new Object[] {"lotlist"});
    }

    return null;
  }
}
