// Stand-in for JEI's IJeiRuntime (JEI is not rebuilt here).
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientFilter getIngredientFilter();
}
