// Stand-in for the game (see README): a block's collision shape, a full cube or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only a full cube or nothing, where the game's shapes can be any set of boxes, so partial
 * blocks such as slabs can't be modeled.
 */
public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(false);
    public static final VoxelShape BLOCK = new VoxelShape(true);

    private final boolean full;

    private VoxelShape(boolean full) {
        this.full = full;
    }

    public boolean m_83281_() {
        return !full;
    }

    /** The ray from..to against this shape placed at pos: where it enters, or the start when it starts inside. */
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 delta = to.m_82546_(from);
        if (!full || delta.m_82556_() < 1.0E-7D) {
            return null;
        }
        double[] start = {from.f_82479_ - pos.m_123341_(), from.f_82480_ - pos.m_123342_(), from.f_82481_ - pos.m_123343_()};
        double[] step = {delta.f_82479_, delta.f_82480_, delta.f_82481_};
        Direction.Axis[] axes = Direction.Axis.values();
        Vec3 probe = from.m_82549_(delta.m_82490_(0.001D));
        if (inside(probe.f_82479_ - pos.m_123341_()) && inside(probe.f_82480_ - pos.m_123342_())
                && inside(probe.f_82481_ - pos.m_123343_())) {
            int major = 0;
            for (int a = 1; a < 3; a++) {
                if (Math.abs(step[a]) > Math.abs(step[major])) major = a;
            }
            return new BlockHitResult(HitResult.Type.BLOCK, from, Direction.of(axes[major], step[major] < 0), pos, true);
        }
        double enter = 0.0D;
        double exit = 1.0D;
        Direction face = null;
        for (int a = 0; a < 3; a++) {
            if (step[a] == 0.0D) {
                if (start[a] < 0.0D || start[a] > 1.0D) return null;
                continue;
            }
            double t1 = (0.0D - start[a]) / step[a];
            double t2 = (1.0D - start[a]) / step[a];
            double near = Math.min(t1, t2);
            if (near >= enter) {
                enter = near;
                face = Direction.of(axes[a], step[a] < 0);
            }
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (face == null || enter > exit) {
            return null;
        }
        return new BlockHitResult(HitResult.Type.BLOCK, from.m_82549_(delta.m_82490_(enter)), face, pos, false);
    }

    private static boolean inside(double local) {
        return local > 0.0D && local < 1.0D;
    }
}
