// Stand-in for Minecraft's BlockPos (the game is not rebuilt here).
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos relative(Direction direction) {
        return new BlockPos(x + direction.stepX(), y, z + direction.stepZ());
    }
}
