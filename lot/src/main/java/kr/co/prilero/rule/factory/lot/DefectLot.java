/*
 * Records defect quantities on lots. Each lotlist entry becomes a DefectLotInfo with its lot id,
 * its defect quantity and, when present, per-sub-lot reason codes, and it is passed to
 * LotService.setDefectLot with a TxnInfo shared across the whole request. Entries are handled in
 * order, one service call each. An absent or empty lotlist raises SystemException 50061, and
 * nothing is recorded.
 */
package kr.co.prilero.rule.factory.lot;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.standard.info.DefectLotInfo;
import kr.co.prilero.commons.factory.standard.info.SubLotDefectInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

/**
 * @FileName kr.co.prilero.rule.factory.lot.DefectLot.java
 *
 */
public class DefectLot implements IComponentBean<IMessage> {

    /* (non-Javadoc)
     * @see kr.co.prilero.core.control.IComponentBean#doWork(kr.co.prilero.core.nio.IMessage)
     * 
     * @FileName kr.co.prilero.rule.factory.lot.DefectLot.java
     */
    @Override
    public Object doWork(IMessage msg) throws Throwable {
        // SystemException is caught only to be rethrown unchanged; it and any other Throwable
        // reach the caller, as doWork declares.
        try
        {
            IData message = msg.get();

            TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(message.get("transaction"));

            IData body = message.get("body");
            Object[] objectList = body.getArray("lotlist");
            
            IData param = null;
            if (objectList != null && objectList.length > 0) {
                for (int i = 0; i < objectList.length; i++)
                {
                    param = DataRepository.create(objectList[i]);

                    DefectLotInfo info = new DefectLotInfo();
                    info.setDefectQty(param.getDouble("defectqty"));
                    info.setLotId(param.getString("lotid"));

                    Object[] subLotList = param.getArray("sublotlist");
                    IData subItem = null;

                    // The sublotlist key is optional; when it is absent no sub-lot defect infos
                    // are set on the lot, while an empty array sets a zero-length array.
                    if (subLotList != null) {
                        SubLotDefectInfo[] sliList = new SubLotDefectInfo[subLotList.length];
                        for (int j = 0; j < subLotList.length; j++)
                        {
                            subItem = DataRepository.create(subLotList[j]);

                            SubLotDefectInfo sli = new SubLotDefectInfo();
                            sli.setSubLotId(subItem.getString("sublotid"));
                            // Each sub-lot's reasoncode and reasoncodeclass are stored as its last
                            // transaction reason code and class.
                            sli.setLastTxnReasonCode(subItem.getString("reasoncode"));
                            sli.setLastTxnReasonCodeClass(subItem.getString("reasoncodeclass"));
                            // Array slots follow the input order, so sliList[j] matches sublotlist
                            // entry j.
                            sliList[j] = sli;
                        }
                        info.setSubLotDefectInfos(sliList);
                    }

                    LotService.setDefectLot(info, txnInfo);
                }
            }
            else {
                throw new SystemException(50061, new Object[] { "lotlist" });
            }
        } catch (SystemException e)
        {
            throw e;
        }

        return null;
    }

}
