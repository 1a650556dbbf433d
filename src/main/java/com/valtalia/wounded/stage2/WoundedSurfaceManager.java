/*
 * Turns a client-side surface impact into blood stain records and hands them to the shared
 * BloodStainManager. addCollisionSplat drops impacts outside the current client level, beyond
 * camera range or failing m_46805_ on the support block. It then passes the level's dimension to
 * the manager and adds a main stain from createStain. Only when that stain exists does it try an
 * extra drip from createDrip. Both builders seed their random sources from impact.seed(), so
 * color, variant and rotation follow from the impact rather than from shared random state.
 */
package com.valtalia.wounded.stage2;

import com.valtalia.wounded.stage3.DripBehavior;
import com.valtalia.wounded.stage4.GoreIntensityPolicy;
import com.valtalia.wounded.stain.BloodStain;
import com.valtalia.wounded.stain.BloodStainColorResolver;
import com.valtalia.wounded.stain.BloodStainManager;
import com.valtalia.wounded.stain.BloodStainVariants;

import java.util.SplittableRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/** Client-only creation of collision splats and drips. */
public final class WoundedSurfaceManager {
    /**
     * Extra size factor used only for PUDDLE and BIG_SPLAT stains, applied before the gore surface
     * scale.
     */
    private static final float FLOOR_SURFACE_SCALE = 1.30f;
    private WoundedSurfaceManager() {
    }

    public static void addCollisionSplat(ClientLevel level, WoundedSurfaceImpactHandler.Impact impact) {
        Minecraft client = Minecraft.m_91087_();
        // Impacts for any level other than the one in client.f_91073_, or while m_91288_() returns
        // null, are ignored.
        if (level == null || level != client.f_91073_ || client.m_91288_() == null) {
            return;
        }
        double distanceSquared = impact.position().m_82557_(client.f_91063_.m_109153_().m_90583_());
        // The squared distance is compared with MAX_DISTANCE squared, so no square root is needed.
        if (distanceSquared > VisualComposition.MAX_DISTANCE * VisualComposition.MAX_DISTANCE || !level.m_46805_(impact.supportPos())) {
            return;
        }

        BloodStainManager stainManager = BloodStainManager.getInstance();
        stainManager.setDimension(level.m_46472_().m_135782_());
        BloodStain stain = createStain(impact);
        if (stain != null) {
            // The main stain carries an accumulation pressure from the gore policy. A drip is only
            // attempted once a main stain was created, and it is added without a pressure value.
            stainManager.addStain(stain, GoreIntensityPolicy.accumulationPressure(
                impact.goreMode(), impact.goreIntensity(), impact.fatal()));
            BloodStain drip = createDrip(impact);
            if (drip != null) {
                stainManager.addStain(drip);
            }
        }
    }

    @Nullable
    public static BloodStain createStain(WoundedSurfaceImpactHandler.Impact impact) {
        // The color comes from a RandomSource seeded with impact.seed(); a sample for which
        // hasColor is false yields no stain at all.
        int color = BloodStainColorResolver.sampleProfileColor(
            impact.profile(), RandomSource.m_216335_(impact.seed()));
        if (!BloodStainColorResolver.hasColor(color)) {
            return null;
        }

        SurfaceFamily family = SurfaceFamily.select(impact.normal(), impact.heavy(),
            impact.fatal(), impact.seed(), impact.goreMode(), impact.goreIntensity());
        // A separate SplittableRandom gets the seed XORed with a constant, so the rotation draw
        // does not reuse the color sampler's sequence.
        SplittableRandom random = new SplittableRandom(impact.seed() ^ 0x3C6EF372FE94F82BL);
        // Wall stains get only a small tilt within ±0.12 radians; every other orientation gets a
        // full random turn in [0, 2π).
        float rotation = (float) (SurfaceOrientation.fromNormal(impact.normal()) == SurfaceOrientation.WALL
            ? random.nextDouble(-0.12D, 0.12D)
            : random.nextDouble(Math.PI * 2.0D));
        // Example: size 0.5 as a PUDDLE becomes 0.65 and is then multiplied by the gore surface
        // scale; other families keep 0.5 before that scale.
        float size = family == SurfaceFamily.PUDDLE || family == SurfaceFamily.BIG_SPLAT
            ? impact.size() * FLOOR_SURFACE_SCALE : impact.size();
        size *= GoreIntensityPolicy.surfaceScale(impact.goreMode(), SurfaceOrientation.fromNormal(impact.normal()),
            impact.goreIntensity());
        return new BloodStain(impact.position().f_82479_, impact.position().f_82480_, impact.position().f_82481_,
            rotation, size, BloodStainVariants.indexFor(family, impact.seed()), color,
            impact.lifetime(), impact.fadeOut(), impact.supportPos(), impact.normal(),
            family);
    }

    @Nullable
    public static BloodStain createDrip(WoundedSurfaceImpactHandler.Impact impact) {
        // Eligibility is checked first, so a color is only sampled for impacts that can drip.
        if (!DripBehavior.eligible(impact.normal(), impact.heavy(), impact.fatal(),
                impact.seed(), impact.goreMode(), impact.goreIntensity())) {
            return null;
        }
        int color = BloodStainColorResolver.sampleProfileColor(
            impact.profile(), RandomSource.m_216335_(impact.seed()));
        if (!BloodStainColorResolver.hasColor(color)) {
            return null;
        }

        // Width is 10% of the size clamped to 0.03..0.08, and length is 50% clamped to 0.16..0.42.
        // For size 1.0 the width is 0.08 (down from 0.10) and the length 0.42 (down from 0.50).
        float width = clamp(impact.size() * 0.10f, 0.030f, 0.080f);
        float length = clamp(impact.size() * 0.50f, 0.160f, 0.420f);
        // Y is lowered by half the drip length, e.g. 0.21 for length 0.42, rotation is zero, and
        // the unshifted impact position is passed as the last argument.
        return new BloodStain(impact.position().f_82479_,
            impact.position().f_82480_ - length * 0.50f,
            impact.position().f_82481_, 0.0f, width, length,
            BloodStainVariants.indexFor(SurfaceFamily.DRIP, impact.seed()), color,
            impact.lifetime(), impact.fadeOut(), impact.supportPos(), impact.normal(),
            SurfaceFamily.DRIP, impact.position());
    }

    /**
     * If minimum exceeds maximum, the result is always minimum.
     */
    private static float clamp(float value, float minimum, float maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
