package kr.co.prilero.rule.factory.lot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kr.co.prilero.commons.factory.so.SublotData;
import kr.co.prilero.commons.factory.standard.info.CreateLotInfo;
import kr.co.prilero.commons.factory.standard.info.CreateSubLotInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.commons.factory.standard.service.SubLotService;
import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.rule.factory.lot.util.ServiceContext;
import kr.co.prilero.rule.munit.MTMessage;
import kr.co.prilero.rule.munit.MTSession;

class TransferSubLotTest
{
    @Test
    void transferSubLot() throws Throwable
    {
        ServiceContext.start();
        for(String id : new String[] {"TSA", "TSB"})
        {
            CreateLotInfo lot = new CreateLotInfo();
            lot.setLotId(id);
            lot.setQty(1);
            LotService.createLot(lot, null);
        }
        CreateSubLotInfo sub = new CreateSubLotInfo();
        sub.setLotId("TSA");
        sub.setSubLotId("TSA-1");
        sub.setQty(1);
        SubLotService.createSubLot(sub, null);
        String json = "{'head':{'component':'TransferSubLot'},'transaction':{'txnid':'t1'},'body':{'sublotlist':[{'sublotid':'TSA-1','fromlotid':'TSA','tolotid':'TSB','carrierid':'CR1','positionid':'4'}]}}";
        ComponentPipelines.Instance.invoke("test", "munit", new MTMessage(new MTSession(new Parameter()), json.replace('\'', '"')));
        SublotData s = SubLotService.getSubLot("TSA-1");
        assertEquals("TSB CR1 4 0.0 2.0", String.join(" ", s.getLotid(), s.getCarrierid(), s.getPositionid(), "" + LotService.getLot("TSA").getQty(), "" + LotService.getLot("TSB").getQty()));
    }
}
