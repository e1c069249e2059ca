// Stand-in for JEI's IIngredientFilter (JEI is not rebuilt here).
package mezz.jei.api.runtime;

public interface IIngredientFilter {
    String getFilterText();
}
