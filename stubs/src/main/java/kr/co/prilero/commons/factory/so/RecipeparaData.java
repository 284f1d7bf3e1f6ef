// Stand-in for the missing MES service library: a recipe parameter (master data).
package kr.co.prilero.commons.factory.so;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RecipeparaData
{
    private String recipedefid;
    private String recipedefversion;
    private String recipeparaid;
    private String paravalue;
}
