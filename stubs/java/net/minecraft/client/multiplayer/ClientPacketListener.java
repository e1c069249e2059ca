// Stand-in for Minecraft's ClientPacketListener (the game is not rebuilt here); no packets flow.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
