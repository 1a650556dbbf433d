// Stand-in for the game (see README): a block with its collision shape and fluid.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(String name, VoxelShape shape, FluidState fluid) {
    public static final BlockState AIR = new BlockState("air", VoxelShape.EMPTY, FluidState.EMPTY);
    public static final BlockState STONE = new BlockState("stone", VoxelShape.BLOCK, FluidState.EMPTY);
    public static final BlockState WATER = new BlockState("water", VoxelShape.EMPTY, FluidState.WATER);

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        // Level and position are ignored here, where the game lets the block use both.
        return shape;
    }
}
