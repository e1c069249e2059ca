// Stand-in for JEI's JeiPlugin annotation (JEI is not rebuilt here); the host finds plug-ins by entrypoint.
package mezz.jei.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface JeiPlugin {
}
