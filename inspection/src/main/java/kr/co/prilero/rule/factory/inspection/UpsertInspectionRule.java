/*
 * Builds one full inspection result from a request dataset with three tables: the first MASTER row
 * gives the header, ITEM rows give the inspected items, and SAMPLE rows give per-sample readings.
 * Samples are grouped under the item whose id and version both match, and the whole tree is sent
 * in a single InspectionResultService.upsertInspectionResult call. Unlike the message components
 * in this package, it works through DatasetRule's request dataset and the message's transaction
 * data.
 */
package kr.co.prilero.rule.factory.inspection;

import java.util.ArrayList;
import java.util.Date;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.standard.info.InspectionItemResultInfo;
import kr.co.prilero.commons.factory.standard.info.InspectionItemSampleInfo;
import kr.co.prilero.commons.factory.standard.info.UpsertInspectionResultInfo;
import kr.co.prilero.commons.factory.standard.service.InspectionResultService;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.tool.message.dataset.IDataRow;
import kr.co.prilero.tool.message.dataset.IDataSet;
import kr.co.prilero.tool.message.dataset.IDataTable;
import kr.co.prilero.tool.message.dataset.support.DatasetRule;

public class UpsertInspectionRule extends DatasetRule {
	
	@Override
    public void doEvent() throws Throwable {
    	
    	IDataSet ds = getRequestDataset();
    	IDataTable master = ds.getTable("MASTER");
        // Only the first MASTER row is read, and any further rows are ignored.
        IDataRow masterDr = master.getFirstRow();
        
        IDataTable item = ds.getTable("ITEM");
        IDataTable sample = ds.getTable("SAMPLE");
        int itemSize = item.size();
        int sampleSize = sample.size();
        
        IData txnData = this.getMessage().getTxnData();
        // The master COMMENT is written into the transaction data before TxnInfo is built from it,
        // so the comment is part of the data the transaction info is created from.
        txnData.set("comment", masterDr.getString("COMMENT"));
    	TxnInfo txnInfo = new TxnInfo(txnData);
    	
    	// The inspection date is the server clock when the rule runs, not a value from the
    	// request.
    	final Date _inspDate = new Date(); 		
		
		final String _inspectionType = masterDr.getString("INSPECTIONTYPE"); 
		
		final String _degree;
		if(_inspectionType.equals("IPQC"))
			_degree = masterDr.getString("DEGREE"); 
		else
			_degree = masterDr.getString("DEGREE"); 
		
		final String _resourceType = masterDr.getString("RESOURCETYPE"); 
		final String _resourceId = masterDr.getString("RESOURCEID"); 	

		final String _inspectionDefId = masterDr.getString("INSPECTIONDEFID"); 
		final String _inspectionDefVersion = masterDr.getString("INSPECTIONDEFVERSION"); 
		
		/* 등록 */
		UpsertInspectionResultInfo saveInfo = new UpsertInspectionResultInfo();
		
		ArrayList<InspectionItemResultInfo> itemInfos = new ArrayList<InspectionItemResultInfo>();
		
		saveInfo.setResourceType(_resourceType);
		saveInfo.setResourceId(_resourceId);
		saveInfo.setInspectionDefId(_inspectionDefId);
		saveInfo.setInspectionDefVersion(_inspectionDefVersion);
		saveInfo.setDegree(_degree);
		
		saveInfo.setEquipmentId(masterDr.getString("EQUIPMENTID"));
		saveInfo.setInspectionQty(masterDr.getDouble("INSPECTIONQTY"));
		saveInfo.setSampleQty(masterDr.getDouble("SAMPLEQTY"));
		saveInfo.setInspectionResult(masterDr.getString("INSPECTIONRESULT"));
		saveInfo.setInspectionDate(_inspDate);
		saveInfo.setInspectionUser(masterDr.getString("INSPECTIONUSER"));
		
		// For each item row the whole SAMPLE table is scanned, so 3 items and 20 samples give 60
		// comparisons.
		for(int i = 0; i < itemSize; i++) {
			IDataRow itemDr = item.getRow(i);
			InspectionItemResultInfo itemInfo = new InspectionItemResultInfo();
			
			itemInfo.setInspectionItemId(itemDr.getString("INSPECTIONITEMID"));
			itemInfo.setInspectionItemVersion(itemDr.getString("INSPECTIONITEMVERSION"));
			
			ArrayList<InspectionItemSampleInfo> sampleInfos = new ArrayList<InspectionItemSampleInfo>();
			
			for(int j = 0; j < sampleSize; j++) {
				IDataRow sampleDr = sample.getRow(j);
				// A sample is attached only when both its INSPECTIONITEMID and
				// INSPECTIONITEMVERSION equal the item's. A sample with a matching id but another
				// version, or one matching no item, is dropped without error, and duplicate item
				// rows would each receive the same samples.
				if(sampleDr.getString("INSPECTIONITEMID").equals(itemDr.getString("INSPECTIONITEMID"))) {
					if(sampleDr.getString("INSPECTIONITEMVERSION").equals(itemDr.getString("INSPECTIONITEMVERSION"))) {
						InspectionItemSampleInfo sampleInfo = new InspectionItemSampleInfo();
						sampleInfo.setSampleId(sampleDr.getString("SAMPLEID"));
						
						// Items whose VALIDTYPE is "None" record the INSPEC string per sample; any
						// other type, including a missing one, records the numeric MEASUREVALUE
						// instead.
						if("None".equals(itemDr.getString("VALIDTYPE"))) {
							sampleInfo.setInSpec(sampleDr.getString("INSPEC"));
						}else {
							sampleInfo.setMeasureValue(sampleDr.getDouble("MEASUREVALUE"));
						}
						
						sampleInfos.add(sampleInfo);
					}
				}
			}
			
			// An item with no matching samples is still added, carrying an empty sample list.
			itemInfo.setInspectionItemSampleInfos(sampleInfos);
			itemInfos.add(itemInfo);
		}
		
		saveInfo.setInspectionItemResultInfos(itemInfos);
		
		InspectionResultService.upsertInspectionResult(saveInfo, txnInfo);
    }
}
