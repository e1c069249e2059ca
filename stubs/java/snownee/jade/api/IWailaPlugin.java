// Stand-in for Jade's IWailaPlugin (Jade is not rebuilt here).
package snownee.jade.api;

public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {
    }
}
