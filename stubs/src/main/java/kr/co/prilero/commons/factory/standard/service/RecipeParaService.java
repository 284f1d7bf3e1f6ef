// Stand-in for the missing MES service library: recipe parameters, master data from the settings file "recipepara" (<recipedefid>.<version>.<recipeparaid>=value).
package kr.co.prilero.commons.factory.standard.service;

import java.util.TreeSet;

import kr.co.prilero.commons.factory.so.RecipeparaData;
import kr.co.prilero.core.config.ISettings;
import kr.co.prilero.core.config.Settings;
import kr.co.prilero.core.exception.SystemException;
import kr.co.prilero.tool.so.support.ISQLDataList;
import kr.co.prilero.tool.so.support.SQLDataList;

public class RecipeParaService
{
    /** The parameters of that recipe definition and version, by id; empty when none are set. */
    public static ISQLDataList<RecipeparaData> getRecipeParaList(String recipeDefId, String recipeDefVersion) throws SystemException
    {
        ISQLDataList<RecipeparaData> list = new SQLDataList<RecipeparaData>(RecipeparaData.class);
        ISettings settings = Settings.get("recipepara");
        String prefix = recipeDefId + "." + recipeDefVersion + ".";
        for(String key : settings == null ? new TreeSet<String>() : new TreeSet<String>(settings.getKeys()))
        {
            if(key.startsWith(prefix))
            {
                RecipeparaData para = new RecipeparaData();
                para.setRecipedefid(recipeDefId);
                para.setRecipedefversion(recipeDefVersion);
                para.setRecipeparaid(key.substring(prefix.length()));
                para.setParavalue(settings.getString(key));
                list.add(para);
            }
        }
        return list;
    }
}
