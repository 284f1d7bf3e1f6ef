/*
 * Scraps the lots listed in the message body. Each lotlist entry becomes a ScrapLotInfo carrying
 * the lot id, a scrap quantity and, optionally, the sub-lots to scrap with their reason codes.
 * LotService.scrapLot is then called once per entry, in list order, with a shared TxnInfo. A
 * missing or empty lotlist fails with a SystemException before any call.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.ScrapLotInfo;
import kr.co.prilero.commons.factory.standard.info.ScrapSubLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class ScrapLot implements IComponentBean<IMessage> {
  
  /**
   * LotID
   * 스크랩실시할 수량
   */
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
        
        ScrapLotInfo scrapLotInfo = new ScrapLotInfo();
        
        scrapLotInfo.setLotId(subBody.getString("lotid"));
        scrapLotInfo.setScrapQty(subBody.getDouble("scrapqty"));
        
        Object[] scrapsubLotList = subBody.getArray("sublotlist");
        IData scrapsubBody = null;
        
        // sublotlist is optional. When it is absent, the sub-lot array on the info is left unset;
        // an empty array yields a zero-length ScrapSubLotInfo array.
        if (scrapsubLotList != null) {

          // The array is sized to the input, so two sub-lot entries fill indexes 0 and 1 in the
          // order they were received.
          ScrapSubLotInfo[] scrapSubLotInfos = new ScrapSubLotInfo[scrapsubLotList.length];
          
          for (int j = 0; j < scrapsubLotList.length; j++) {
            scrapsubBody = DataRepository.create(scrapsubLotList[j]);
            
            ScrapSubLotInfo scrapSubLotInfo = new ScrapSubLotInfo();
            
            scrapSubLotInfo.setSubLotId(scrapsubBody.getString("sublotid"));
            scrapSubLotInfo.setLastTxnReasonCode(scrapsubBody.getString("reasoncode"));
            scrapSubLotInfo.setLastTxnReasonCodeClass(scrapsubBody.getString("reasoncodeclass"));
            
            scrapSubLotInfos[j] = scrapSubLotInfo;
            
          }
          
          scrapLotInfo.setScrapSubLotInfos(scrapSubLotInfos);
        }

        // This call is made even when no sub-lots were given.
        LotService.scrapLot(scrapLotInfo, txnInfo);

      }


    } else {
      throw new SystemException(50061, new Object[] {"lotlist"});
    }

    return null;
  }
}
