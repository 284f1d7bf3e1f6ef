// Stand-in for the missing MES service library: who did a transaction, when and why.
package kr.co.prilero.commons.factory.service;

import java.util.Date;

import kr.co.prilero.core.dto.IData;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class TxnInfo
{
    private String txnId;

    private String txnUser;

    private String txnComment;

    private Date txnTime = new Date();

    /** From a message's transaction block: txnid, userid, comment. */
    public TxnInfo(IData transaction)
    {
        if(transaction != null)
        {
            txnId = transaction.getString("txnid");
            txnUser = transaction.getString("userid");
            txnComment = transaction.getString("comment");
        }
    }
}
