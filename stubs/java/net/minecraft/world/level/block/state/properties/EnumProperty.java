// Stand-in for Minecraft's EnumProperty (the game is not rebuilt here); compared by identity.
package net.minecraft.world.level.block.state.properties;

public final class EnumProperty<T> {
}
