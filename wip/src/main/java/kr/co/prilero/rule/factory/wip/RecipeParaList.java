/*
 * Runs a recipe-parameter lookup for each entry of the request's "recipelist" and logs the
 * recipeparaid of the first row returned. The lookup is RecipeParaService.getRecipeParaList with
 * the arguments "1" and "1". No service call here receives a transaction context, nothing is
 * written, and the method returns null.
 */
package kr.co.prilero.rule.factory.wip;

import kr.co.prilero.commons.factory.service.TxnInfoUtil;
import kr.co.prilero.commons.factory.so.RecipeparaData;
import kr.co.prilero.commons.factory.standard.service.RecipeParaService;
import kr.co.prilero.core.control.IComponentBean;
import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.core.log.Log;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.tool.so.support.ISQLDataList;

public class RecipeParaList implements IComponentBean<IMessage> {

	public Object doWork(IMessage message) throws Throwable {
		
		try {
			
		   IData ibParam = message.get();
		   TxnInfoUtil.getTxnInfo(ibParam.get("transaction"));
		   IData body = ibParam.get("body");

		   Object[] recipeList = body.getArray("recipelist");
	
		   // A null or empty list throws SystemException 50061 naming "recipelist", so no lookup
		   // runs.
		   if(recipeList != null && recipeList.length > 0) {
		 
				for(int i=0; i < recipeList.length; i++) {
					
					DataRepository.create(recipeList[i]);
			
					ISQLDataList<RecipeparaData> resultList = RecipeParaService.getRecipeParaList("1","1");
					
					RecipeparaData firstRow = resultList.getFirst();
					// The id fills placeholder {0} of the log pattern.
					Log.info(this, "{0}..", new Object[]{ firstRow.getRecipeparaid() });
				}
				
		   }else {
				throw new SystemException(50061, new Object[]{ "recipelist" });
		   }
			
		} catch (SystemException e) {
			throw e;
		}

		return null;
	}

}
