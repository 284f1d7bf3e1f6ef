/*
 * Drives the sublot components end to end: each test posts a JSON message through the component
 * pipeline, then reads the stored sublot or lot back through SubLotService or LotService and
 * checks the result. Every test but the last first seeds lots under its own letter, so ids from
 * different tests never collide. seed makes each lot of qty 2 with two sublots of qty 1, which is
 * where the lot quantities in the split and transfer asserts come from. Most asserts join several
 * fields into one string, so one mismatch shows the whole record.
 */
package kr.co.prilero.rule.factory.sublot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kr.co.prilero.commons.factory.so.SublotData;
import kr.co.prilero.commons.factory.standard.info.CreateLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.commons.factory.standard.service.SubLotService;
import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.rule.munit.MTMessage;
import kr.co.prilero.rule.munit.MTSession;

class SubLotTest
{
    @BeforeAll
    static void start()
    {
        ServiceContext.start();
    }

    /** Sends a message to the component; ' stands for " in the body. */
    static void send(String component, String body) throws Throwable
    {
        // The head names the target component, and every message carries the same transaction,
        // txnid t1 and userid u1. Because the later replace swaps every single quote in the whole
        // string, a body value can never contain an apostrophe.
        String json = "{'head':{'component':'" + component + "'},'transaction':{'txnid':'t1','userid':'u1'},'body':" + body + "}";
        ComponentPipelines.Instance.invoke("test", "munit", new MTMessage(new MTSession(new Parameter()), json.replace('\'', '"')));
    }

    /** Lot id of qty 2 with sublots id-1 and id-2 of qty 1. */
    static void seed(String lot) throws Throwable
    {
        CreateLotInfo info = new CreateLotInfo();
        info.setLotId(lot);
        info.setQty(2);
        // The lot is made directly through LotService with qty 2 and a null second argument; only
        // the sublots go through the CreateSubLot component.
        LotService.createLot(info, null);
        for(int i = 1; i <= 2; i++)
        {
            // For lot C the loop sends sublot ids C-1 and C-2, each of qty 1.
            send("CreateSubLot", "{'lotid':'" + lot + "','sublotid':'" + lot + "-" + i + "','qty':1}");
        }
    }

    static String show(String subLotId) throws Throwable
    {
        SublotData s = SubLotService.getSubLot(subLotId);
        // Fields are joined in a fixed order: lot, state, grade, carrier, position, qty, defect
        // qty. A null field prints as null, and the quantities are doubles, so qty 2 prints as
        // 2.0.
        return String.join(",", s.getLotid(), s.getSublotstate(), s.getGrade(), s.getCarrierid(), s.getPositionid(), "" + s.getQty(), "" + s.getDefectqty());
    }

    static double qty(String lotId) throws Throwable
    {
        return LotService.getLot(lotId).getQty();
    }

    @Test
    void createSubLot() throws Throwable
    {
        seed("C");
        // C-3 is a third sublot beyond the two that seed makes, given its own grade, qty 2 and the
        // explicit state Active.
        send("CreateSubLot", "{'lotid':'C','sublotid':'C-3','sublotname':'w3','grade':'A','qty':2,'sublotstate':'Active'}");
        assertEquals("C,Active,A,null,null,2.0,0.0", show("C-3"));
        assertEquals("w3", SubLotService.getSubLot("C-3").getSublotname());
    }

    @Test
    void defectSubLot() throws Throwable
    {
        seed("D");
        send("DefectSubLot", "{'sublotlist':[{'sublotid':'D-1','lotid':'D','qty':1,'grade':'B'}]}");
        // Expected: the grade becomes B and the defect qty becomes 1.0, while the state stays
        // Created and the qty stays 1.0.
        assertEquals("D,Created,B,null,null,1.0,1.0", show("D-1"));
    }

    @Test
    void modifySubLotAttr() throws Throwable
    {
        seed("M");
        // The state is sent under the mixed-case key subLotState, and the expected Hold shows that
        // this key is read.
        send("ModifySubLotAttr", "{'sublotlist':[{'sublotid':'M-1','grade':'C','carrierid':'CR1','positionid':'7','subLotState':'Hold'}]}");
        assertEquals("M,Hold,C,CR1,7,1.0,0.0", show("M-1"));
    }

    @Test
    void scrapSubLot() throws Throwable
    {
        seed("S");
        send("ScrapSubLot", "{'sublotlist':[{'sublotid':'S-1','lotid':'S','lastTxnReasonCode':'R1'}]}");
        SublotData s = SubLotService.getSubLot("S-1");
        // Expected: state Scrapped, with the reason code taken from lastTxnReasonCode in the body.
        assertEquals("Scrapped R1", s.getSublotstate() + " " + s.getLasttxnreasoncode());
    }

    @Test
    void splitSubLot() throws Throwable
    {
        seed("P");
        seed("Q");
        send("SplitSubLot", "{'sublotlist':[{'sublotid':'P-1','tolotid':'Q','tocarrierid':'CR2','topositionid':'3'}]}");
        // P and Q each start at qty 2. Moving P-1, which has qty 1, gives P 2 - 1 = 1.0 and Q 2 +
        // 1 = 3.0, and the sublot's lot becomes Q with carrier CR2 and position 3.
        assertEquals("Q,Created,null,CR2,3,1.0,0.0 1.0 3.0", show("P-1") + " " + qty("P") + " " + qty("Q"));
    }

    @Test
    void transferLot() throws Throwable
    {
        seed("T");
        seed("U");
        send("TransferLot", "{'lotlist':[{'lotid':'T','tolotid':'U','sublotlist':[{'sublotid':'T-1','positionid':'5'}]},{'lotid':'T','tolotid':'U','transferqty':0.5}]}");
        // The lotlist has two entries: the first moves sublot T-1 to position 5, and the second
        // moves a bare qty of 0.5. So T ends at 2 - 1 - 0.5 = 0.5 and U at 2 + 1 + 0.5 = 3.5.
        assertEquals("U,Created,null,null,5,1.0,0.0 0.5 3.5", show("T-1") + " " + qty("T") + " " + qty("U"));
    }

    @Test
    void missingListIs50061() throws Throwable
    {
        // An empty body has no sublotlist, so the call must fail rather than do nothing.
        SystemException e = assertThrows(SystemException.class, () -> send("DefectSubLot", "{}"));
        // Arrays.toString prints the args as [sublotlist], so the error carries code 50061 and the
        // name of the missing list.
        assertEquals("50061 [sublotlist]", e.getCode() + " " + Arrays.toString(e.getArgs()));
    }
}
