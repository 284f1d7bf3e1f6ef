/*
 * Tracks lots out of equipment, first running any scrap and material-consumption steps listed
 * under each lot. For each "lotlist" entry it builds a TrackOutInfo, calls LotService.scrapLot for
 * every "scraplotlist" entry and LotService.consumeMaterial for every "consumemateriallist" entry,
 * and then calls LotService.trackOut, collecting only the trackOut results. One TxnInfo is shared
 * by all these calls. Its transaction id is switched before each kind of call and restored before
 * track-out, so the order of these steps matters.
 */
package kr.co.prilero.rule.factory.wip;

import java.util.ArrayList;
import java.util.List;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.LotData;
import kr.co.prilero.commons.factory.standard.info.ConsumeMaterialInfo;
import kr.co.prilero.commons.factory.standard.info.MaterialInfo;
import kr.co.prilero.commons.factory.standard.info.ScrapLotInfo;
import kr.co.prilero.commons.factory.standard.info.ScrapSubLotInfo;
import kr.co.prilero.commons.factory.standard.info.TrackOutInfo;
import kr.co.prilero.commons.factory.standard.service.LotService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.nio.IMessage;

public class TrackOut implements IComponentBean<IMessage>{

	
	@Override
	public Object doWork(IMessage message) throws Throwable {
		List<LotData> resultLotList = new ArrayList<LotData>();
		
		try{
			IData idata = message.get();
			TxnInfo txnInfo = TxnInfoUtil.getTxnInfo(idata.get("transaction"));
			
			IData body = idata.get("body");
			Object [] list = body.getArray("lotlist");
			IData item = null;
			
			// A null or empty "lotlist" is rejected with error 50061.
			if (list != null && list.length > 0) {
				// Captured once before the loop because the nested calls overwrite the shared
				// TxnInfo's id; each lot's track-out is reset to this value.
				String originalTxnId = txnInfo.getTxnId();
				
				for (int i=0; i<list.length; i++){
					
					item = DataRepository.create(list[i]);					
					TrackOutInfo trackOutInfo = new TrackOutInfo();
					trackOutInfo.setEquipmentId(item.getString("equipmentid"));
					trackOutInfo.setLotId(item.getString("lotid"));					
					trackOutInfo.setToCarrierId( item.getString("tocarrierid"));					
					
					
					
					// SCRAP LOT 파라미터가 넘어온 경우                    
					Object [] scrapLotList = item.getArray("scraplotlist");
					// Scrap entries carry their own "lotid", read independently of the lot being
					// tracked out.
					if (scrapLotList != null){
						IData scrapItem = null;
						
						for( int j = 0; j < scrapLotList.length; j++)
						{
							scrapItem = DataRepository.create( scrapLotList[j]);
							ScrapLotInfo scrapLotInfo = new ScrapLotInfo();
							scrapLotInfo.setLotId(scrapItem.getString("lotid"));
							scrapLotInfo.setScrapQty(scrapItem.getDouble("scrapqty"));
							
							Object [] subList = scrapItem.getArray("sublotlist");
							IData subItem = null;
							
							if (subList != null){
								// The array length equals the sub-lot entry count and is filled by
								// matching index; without "sublotlist" no array is set on the
								// scrap info.
								ScrapSubLotInfo[] scrapSubLotInfos = new ScrapSubLotInfo[subList.length];
								for (int k = 0; k < subList.length; k++) {
									subItem = DataRepository.create(subList[k]);
									ScrapSubLotInfo scrapSubLotInfo =  new ScrapSubLotInfo();
									scrapSubLotInfo.setSubLotId(subItem.getString("sublotid"));
									scrapSubLotInfo.setLastTxnReasonCode(subItem.getString("reasoncode"));
									scrapSubLotInfo.setLastTxnReasonCodeClass(subItem.getString("reasoncodeclass"));
									
									scrapSubLotInfos[k] = scrapSubLotInfo;
								}
								scrapLotInfo.setScrapSubLotInfos(scrapSubLotInfos);
							}
							
							// Set before every scrapLot call so that the call runs under
							// "ScrapLot" rather than under the request's own id.
							txnInfo.setTxnId("ScrapLot");
							LotService.scrapLot(scrapLotInfo, txnInfo);							
						}							
					}

					Object [] consumeMaterialList = item.getArray("consumemateriallist");
					if (consumeMaterialList != null){
						IData consumeMaterialItem = null;
						
						for( int j = 0; j < consumeMaterialList.length; j++)
						{
							consumeMaterialItem = DataRepository.create( consumeMaterialList[j]);
							ConsumeMaterialInfo consumeMaterialInfo = new ConsumeMaterialInfo();
							consumeMaterialInfo.setLotId(consumeMaterialItem.getString("lotid"));						
							Object [] materialLotList = consumeMaterialItem.getArray("materiallotlist");
							IData materItem = null;

							if (materialLotList != null){
								MaterialInfo[] materialInfos = new MaterialInfo[materialLotList.length];
								for (int k = 0; k < materialLotList.length; k++) {
									materItem = DataRepository.create(materialLotList[k]);
									MaterialInfo materialInfo = new MaterialInfo();
									materialInfo.setConsumedQty(materItem.getDouble("consumedqty"));
									materialInfo.setMaterialId(materItem.getString("materialid"));
									materialInfo.setMaterialType(materItem.getString("materialtype"));
									
									materialInfos[k] = materialInfo;
								}
								consumeMaterialInfo.setMaterialInfos(materialInfos);
							}
							
							// The same pattern applies to consumption: each consumeMaterial call
							// runs under "ConsumeMaterial".
							txnInfo.setTxnId("ConsumeMaterial");							
							LotService.consumeMaterial(consumeMaterialInfo, txnInfo);													
						}
					}
					
					// Example: one lot with one scrap entry and two consume entries yields calls
					// under "ScrapLot", "ConsumeMaterial" and "ConsumeMaterial", and then trackOut
					// under the original id. Without this reset, trackOut would carry whichever id
					// was set last above.
					txnInfo.setTxnId(originalTxnId);
					
					
					LotData lot = LotService.trackOut(trackOutInfo, txnInfo);

					// Only trackOut's return value goes into the result; nothing from scrapLot or
					// consumeMaterial is kept.
					resultLotList.add(lot);
				}
		
			} 
			else{
				throw new SystemException(50061, new Object[]{ "lotlist" });
			}
		}
		catch(SystemException e){
			throw e;
		}
		
		return resultLotList;
	}

	
}
