// Stand-in for Minecraft's DataComponentType (the game is not rebuilt here).
package net.minecraft.core.component;

/** Compared by identity; T is the type of the component's value. */
public final class DataComponentType<T> {
}
