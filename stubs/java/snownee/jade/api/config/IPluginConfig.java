// Stand-in for Jade's IPluginConfig (Jade is not rebuilt here); the mod reads no setting from it.
package snownee.jade.api.config;

public interface IPluginConfig {
}
