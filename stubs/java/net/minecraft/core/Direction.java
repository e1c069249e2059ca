// Stand-in for Minecraft's Direction (the game is not rebuilt here): the four horizontal ones.
package net.minecraft.core;

public enum Direction {
    NORTH(0, -1),
    EAST(1, 0),
    SOUTH(0, 1),
    WEST(-1, 0);

    private final int stepX;
    private final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public int stepX() {
        return stepX;
    }

    public int stepZ() {
        return stepZ;
    }

    public Direction getClockWise() {
        return values()[(ordinal() + 1) % 4];
    }

    public Direction getCounterClockWise() {
        return values()[(ordinal() + 3) % 4];
    }
}
