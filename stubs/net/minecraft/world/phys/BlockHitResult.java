// Stand-in for the game (see README): a ray's hit on a block face, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Type type;
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean inside;

    public BlockHitResult(Type type, Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.type = type;
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
    }

    @Override
    public Type m_6662_() {
        return type;
    }

    public Direction m_82434_() {
        return direction;
    }

    public BlockPos m_82425_() {
        return blockPos;
    }

    public boolean m_82436_() {
        return inside;
    }
}
