// Stand-in for Minecraft's ChestBlock (the game is not rebuilt here).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** The LEFT half of a double chest has its other half clockwise of its facing, the RIGHT half counter-clockwise. */
public class ChestBlock extends Block {
    public static final EnumProperty<ChestType> TYPE = new EnumProperty<>();
    public static final EnumProperty<Direction> FACING = new EnumProperty<>();

    public ChestBlock() {
        super(ChestBlockEntity::new);
    }

    @Override
    public BlockState defaultBlockState() {
        return super.defaultBlockState().setValue(TYPE, ChestType.SINGLE).setValue(FACING, Direction.NORTH);
    }

    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }
}
