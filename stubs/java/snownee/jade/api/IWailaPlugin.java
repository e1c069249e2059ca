// Stand-in for Jade's IWailaPlugin (Jade is not rebuilt here).
package snownee.jade.api;

public interface IWailaPlugin {
    void registerClient(IWailaClientRegistration registration);
}
