/*
 * Geometry helpers for stains on block faces. basis builds two in-plane axes for a face and turns
 * them by an angle. hasSupport checks that a point lies on a matching face of a block's shape.
 */
package com.valtalia.wounded.stage2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class SurfaceGeometry {
    public static final double NORMAL_OFFSET = 0.0015D;

    private static final double SUPPORT_TOLERANCE = 0.08D;

    private SurfaceGeometry() {
    }

    public static Basis basis(Direction normal, double rotation) {
        // Y-axis faces use +X as the first axis; other faces build it from the normal's components
        // with a zero Y, so it stays horizontal.
        Vec3 u = normal.m_122434_() == Direction.Axis.Y
                ? new Vec3(1.0D, 0.0D, 0.0D)
                : new Vec3(normal.m_122431_(), 0.0D, -normal.m_122429_());
        Vec3 v = Vec3.m_82528_(normal.m_122436_()).m_82537_(u);
        // Both axes are mixed with the same cosine and sine of rotation, in radians, so they turn
        // together within the face.
        double cosine = Math.cos(rotation);
        double sine = Math.sin(rotation);
        return new Basis(
                u.m_82490_(cosine).m_82549_(v.m_82490_(sine)),
                v.m_82490_(cosine).m_82546_(u.m_82490_(sine)));
    }

    public static boolean hasSupport(
            VoxelShape shape,
            BlockPos block,
            Vec3 position,
            Direction normal) {
        if (shape.m_83281_()) {
            return false;
        }
        // The probe runs from 0.08 outside the face to 0.08 inside, a 0.16-long segment along the
        // normal; support needs a hit on a face pointing the same way as normal.
        Vec3 probe = Vec3.m_82528_(normal.m_122436_())
                .m_82490_(SUPPORT_TOLERANCE);
        BlockHitResult hit = shape.m_83220_(
                position.m_82549_(probe), position.m_82546_(probe), block);
        // The squared hit distance is compared against SUPPORT_TOLERANCE squared.
        return hit != null
                && !hit.m_82436_()
                && hit.m_82434_() == normal
                && hit.m_82450_().m_82557_(position) <= SUPPORT_TOLERANCE * SUPPORT_TOLERANCE;
    }

    public record Basis(Vec3 u, Vec3 v) {
    }
}
