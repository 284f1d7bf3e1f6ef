/*
 * Tests the inspection components by dispatching JSON messages through ComponentPipelines, with
 * standard output captured so that printed results can be searched. Stored results are also read
 * back through InspectionResultService. send registers the components on every call and sends an
 * empty transaction block.
 */
package kr.co.prilero.rule.factory.inspection;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import kr.co.prilero.commons.factory.so.InspectionResultData;
import kr.co.prilero.commons.factory.standard.service.InspectionResultService;
import kr.co.prilero.core.control.ComponentPipelines;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.rule.munit.MTMessage;
import kr.co.prilero.rule.munit.MTSession;

/**
 * The tests below all send through this helper and inspect either the printed text or the stored
 * inspection results.
 */
class InspectionTest
{
    /** Sends the component a message with that body (' for "); gives what was printed, " as '. */
    static String send(String component, String body) throws Throwable
    {
        ServiceContext.start();
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Output is buffered only for the duration of invoke. The finally block restores
        // System.out even when the component throws.
        System.setOut(new PrintStream(b, true));
        try
        {
            ComponentPipelines.Instance.invoke("t", "munit", new MTMessage(new MTSession(new Parameter()), ("{'head':{'component':'" + component + "'},'transaction':{},'body':" + body + "}").replace('\'', '"')));
        }
        finally
        {
            System.setOut(out);
        }
        return b.toString().replace('"', '\'');
    }

    /**
     * Every file case uses resource EQ/E1, so save, modify and delete differ only by the fileid
     * passed in.
     */
    static String file(String component, String fileId) throws Throwable
    {
        return send(component, "{'filelist':[{'resourcetype':'EQ','resourceid':'E1','fileid':'" + fileId + "','fileName':'n'}]}");
    }

    @Test
    void upsertInspectionResult() throws Throwable
    {
        send("UpsertInspectionResult", "{'durablelotlist':[{'resourcetype':'EQ','resourceid':'E1','inspectiondefid':'D','inspectiondefversion':'1','degree':'2'}]}");
        assertEquals("2", InspectionResultService.getLastDegree("EQ", "E1", "D", "1").getDegree());
    }

    @Test
    void upsertInspectionRule() throws Throwable
    {
        // The same rule is sent twice, with qty 5 and then 7. The stored record then holds degree
        // 1, quantity 7.0 and the sample value 1.5, so the second upsert replaced the first.
        for(int qty : new int[] { 5, 7 })
        {
            send("UpsertInspectionRule", "{'MASTER':[{'INSPECTIONTYPE':'IPQC','DEGREE':'1','RESOURCETYPE':'EQ','RESOURCEID':'E2','INSPECTIONDEFID':'D','INSPECTIONDEFVERSION':'1','INSPECTIONQTY':" + qty + "}],"
                + "'ITEM':[{'INSPECTIONITEMID':'I','INSPECTIONITEMVERSION':'1'}],'SAMPLE':[{'INSPECTIONITEMID':'I','INSPECTIONITEMVERSION':'1','MEASUREVALUE':1.5}]}");
        }
        InspectionResultData r = InspectionResultService.getLastDegree("EQ", "E2", "D", "1");
        assertEquals("1 7.0 1.5", r.getDegree() + " " + r.getInspectionqty() + " " + r.getItems().get(0).getInspectionItemSampleInfos().get(0).getMeasureValue());
    }

    @Test
    void saveInspectionFile() throws Throwable
    {
        assertTrue(file("SaveInspectionFile", "F1").contains("'fileid':'F1','filedata':'aGk=','filename':null"));
    }

    @Test
    void modifyInspectionFile() throws Throwable
    {
        file("SaveInspectionFile", "F2");
        assertTrue(file("ModifyInspectionFile", "F2").contains("'fileid':'F2','filedata':'aGloaWhpaGloaQ==','filename':'n','fileext':'txt'"));
        // Besides the file check, this confirms that ModifyInspectionFile leaves no file behind in
        // the working directory.
        assertFalse(new File("saveFileTest.txt").exists()); // nothing written into the working directory
    }

    @Test
    void deleteInspectionFile() throws Throwable
    {
        file("SaveInspectionFile", "F3");
        file("DeleteInspectionFile", "F3");
        // Deleting F3 a second time must fail, with a message naming the resource type, resource
        // id and fileid.
        assertEquals("InspectionFile EQ/E1/F3 not found", assertThrows(SystemException.class, () -> file("DeleteInspectionFile", "F3")).getMessage());
    }

    @Test
    void createDAResult() throws Throwable
    {
        // The request key resourceId appears as lowercase resourceid in the printed output.
        assertTrue(send("CreateDAResult", "{'dalist':[{'resourceId':'E1','value':3.5,'inSpec':'Y'}]}").contains("'resourceid':'E1'"));
    }

    @Test
    void missingList()
    {
        // An absent filelist is refused, and the exception args carry the list's key.
        assertArrayEquals(new Object[] { "filelist" }, assertThrows(SystemException.class, () -> send("SaveInspectionFile", "{}")).getArgs());
    }
}
