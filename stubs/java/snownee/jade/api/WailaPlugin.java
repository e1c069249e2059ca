// Stand-in for Jade's WailaPlugin annotation (Jade is not rebuilt here); the host finds plug-ins by entrypoint.
package snownee.jade.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface WailaPlugin {
    String value();
}
