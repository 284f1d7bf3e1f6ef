// Stand-in for the missing MES service library.
package kr.co.prilero.commons.factory.service;

import kr.co.prilero.core.dto.IData;

public class TxnInfoUtil
{
    public static TxnInfo getTxnInfo(IData transaction)
    {
        return new TxnInfo(transaction);
    }
}
