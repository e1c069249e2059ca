// Stand-in for Fabric API's PacketSender (Fabric API is not rebuilt here); nothing is sent.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
