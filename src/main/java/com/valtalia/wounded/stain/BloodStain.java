/*
 * Holds one placed blood stain: fixed placement data computed once in the constructor, plus a
 * small mutable lifecycle. The placement data covers unpacked tint channels, half-size tangent
 * vectors, a light sample position and a culling box sized for the largest accumulation scale.
 * tick() must run once per game tick to advance age and any active fade. getAlpha, renderTint and
 * isExpired all read effectiveAge, which is raw age plus an environmental bonus added through
 * applyEnvironmentalAge. The support and environmental fades each start only once, and each can
 * end the stain before its lifetime does.
 */
package com.valtalia.wounded.stain;

import com.valtalia.wounded.stage2.SurfaceFamily;
import com.valtalia.wounded.stage2.SurfaceGeometry;
import com.valtalia.wounded.stage3.DripBehavior;
import com.valtalia.wounded.stage3.EnvironmentalAftermath;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class BloodStain {
    public static final int MAX_ACCUMULATION_LEVEL = 3;
    /**
     * Must match the largest value renderScale returns, because the constructor grows bounds by
     * this factor so the box still covers a fully accumulated stain.
     */
    private static final float MAX_ACCUMULATION_SCALE = 1.16F;
    /**
     * Short-lived visual fade used once support loss has begun. It runs
     * independently of the stain's configured lifetime.
     */
    private static final int SUPPORT_FADE_DURATION = 14;

    private final double x, y, z;
    private final float rotation;
    /**
     * Always set equal to width, so for a non-square stain size() reports the width only.
     */
    private final float size;
    private final float width;
    private final float height;
    private final int variantIndex;
    private final int tintColor;
    private final int tintRed;
    private final int tintGreen;
    private final int tintBlue;
    private final Direction normal;
    private final SurfaceFamily family;
    private final Vec3 position;
    /**
     * Half-extent vectors: the stain's corners are position plus or minus tangentU plus or minus
     * tangentV.
     */
    private final Vec3 tangentU;
    private final Vec3 tangentV;
    private final BlockPos lightPos;
    private final AABB bounds;
    private final int lifetime;
    private final boolean fadeOut;
    private final BlockPos supportPos;
    private final Vec3 supportAnchor;
    private int age;
    private int accumulationLevel = 1;
    /**
     * Extra ticks added on top of age by effectiveAge; applyEnvironmentalAge only ever raises it.
     */
    private int environmentalAgeBonus;
    /**
     * Minus one means the fade is inactive; zero and above count ticks since it began, and tick
     * advances it.
     */
    private int supportFadeTicks = -1;
    private int environmentalFadeTicks = -1;

    public BloodStain(double x, double y, double z,
                      float rotation, float size, int variantIndex,
                      int tintColor, int lifetime, boolean fadeOut,
                      BlockPos supportPos, Direction normal, SurfaceFamily family) {
        // Square convenience form, where size serves as both width and height.
        this(x, y, z, rotation, size, size, variantIndex, tintColor,
                lifetime, fadeOut, supportPos, normal, family);
    }

    public BloodStain(double x, double y, double z,
                      float rotation, float width, float height, int variantIndex,
                      int tintColor, int lifetime, boolean fadeOut,
                      BlockPos supportPos, Direction normal, SurfaceFamily family) {
        // With no anchor given, the stain's own position is used as its support anchor.
        this(x, y, z, rotation, width, height, variantIndex, tintColor,
                lifetime, fadeOut, supportPos, normal, family,
                new Vec3(x, y, z));
    }

    public BloodStain(double x, double y, double z,
                      float rotation, float width, float height, int variantIndex,
                      int tintColor, int lifetime, boolean fadeOut,
                      BlockPos supportPos, Direction normal, SurfaceFamily family,
                      Vec3 supportAnchor) {
        this.x = x; this.y = y; this.z = z;
        this.rotation = rotation; this.size = width; this.width = width; this.height = height;
        this.variantIndex = BloodStainVariants.normalizeIndex(family, variantIndex);
        this.tintColor = tintColor;
        // For example, tint 0x8A0303 gives red 138, green 3 and blue 3.
        this.tintRed = (tintColor >> 16) & 0xFF;
        this.tintGreen = (tintColor >> 8) & 0xFF;
        this.tintBlue = tintColor & 0xFF;
        this.normal = normal;
        this.family = family;
        this.position = new Vec3(x, y, z);
        SurfaceGeometry.Basis basis = SurfaceGeometry.basis(normal, rotation);
        this.tangentU = basis.u().m_82490_(width * 0.5D);
        this.tangentV = basis.v().m_82490_(height * 0.5D);
        // The center is pushed off the surface by NORMAL_OFFSET along the normal, and both
        // lightPos and bounds are built from this offset point rather than the raw position.
        Vec3 center = position.m_82549_(Vec3.m_82528_(normal.m_122436_()).m_82490_(SurfaceGeometry.NORMAL_OFFSET));
        this.lightPos = BlockPos.m_274446_(center);
        // Summing the absolute components of both half-tangents covers every rotated corner. For
        // example, components of 0.5 and 0 give 0.5 × 1.16 = 0.58.
        double extentX = (Math.abs(tangentU.f_82479_) + Math.abs(tangentV.f_82479_)) * MAX_ACCUMULATION_SCALE;
        double extentY = (Math.abs(tangentU.f_82480_) + Math.abs(tangentV.f_82480_)) * MAX_ACCUMULATION_SCALE;
        double extentZ = (Math.abs(tangentU.f_82481_) + Math.abs(tangentV.f_82481_)) * MAX_ACCUMULATION_SCALE;
        this.bounds = new AABB(center.f_82479_ - extentX, center.f_82480_ - extentY,
                center.f_82481_ - extentZ, center.f_82479_ + extentX,
                center.f_82480_ + extentY, center.f_82481_ + extentZ).m_82400_(0.0001D);
        this.lifetime = lifetime;
        this.fadeOut = fadeOut;
        this.supportPos = supportPos.m_7949_();
        this.supportAnchor = supportAnchor;
    }

    /** Advances normal aging and any active support or environmental fade by one game tick. */
    public void tick() {
        age++;
        if (supportFadeTicks >= 0) supportFadeTicks++;
        if (environmentalFadeTicks >= 0) environmentalFadeTicks++;
    }

    /** Starts the fixed support-loss fade if it is not already active. */
    public void beginSupportFade() {
        if (supportFadeTicks < 0) supportFadeTicks = 0;
    }

    /**
     * Advances the effective age by the given bonus without exposing the age
     * cursor. The result is capped at the stain's lifetime; support or
     * environmental fades are unaffected and remain independently bounded.
     */
    public void applyEnvironmentalAge(int bonus) {
        // Zero and negative bonuses are ignored, so this can never pull the effective age
        // backwards.
        if (bonus <= 0) return;
        long currentAge = effectiveAge();
        if (currentAge >= lifetime) return;
        // Long arithmetic keeps a huge bonus from overflowing before the cap. Example: lifetime
        // 100, age 90, no prior bonus, bonus 24 gives capped 100, so the stored bonus becomes 10.
        long cappedAge = Math.min(lifetime, currentAge + bonus);
        long updatedBonus = cappedAge - age;
        // Repeated calls add up against the current effective age: age 50 with bonus 24 gives 24,
        // and a further bonus of 4 raises it to 28. Taking the max means a later call can never
        // shrink the stored bonus.
        environmentalAgeBonus = Math.max(environmentalAgeBonus,
                (int) Math.max(0L, updatedBonus));
    }

    /** Starts the environmental fade if it is not already active. */
    public void beginEnvironmentalFade() {
        if (environmentalFadeTicks < 0) environmentalFadeTicks = 0;
    }

    public boolean isExpired() {
        // The comparison is strict, so a stain whose effective age equals its lifetime is still
        // alive for that tick. Support fade ends it after 14 fade ticks and environmental fade
        // after 30.
        return effectiveAge() > lifetime || supportFadeTicks >= SUPPORT_FADE_DURATION
                || environmentalFadeTicks >= EnvironmentalAftermath
                        .environmentalFadeDuration();
    }

    /** Returns global alpha, combining ordinary fade-out with support and environmental fades. */
    public float getAlpha(float partialTicks) {
        float lifecycleProgress = BloodStainLifecycle.progress(
                effectiveAge() + partialTicks, lifetime);
        float alpha = BloodStainLifecycle.alpha(lifecycleProgress, fadeOut);
        // Taking the minimum means a fade can only darken the lifecycle alpha, never raise it.
        if (supportFadeTicks >= 0) {
            alpha = Math.min(alpha, getSupportFadeAlpha(partialTicks));
        }
        if (environmentalFadeTicks >= 0) {
            alpha = Math.min(alpha, getEnvironmentalFadeAlpha(partialTicks));
        }
        return alpha;
    }

    /** Normal age plus a bounded environmental acceleration, saturated safely. */
    public int effectiveAge() {
        // The sum is saturated at Integer.MAX_VALUE and floored at zero, so callers always get a
        // valid non-negative int.
        long effectiveAge = (long) age + environmentalAgeBonus;
        return effectiveAge >= Integer.MAX_VALUE ? Integer.MAX_VALUE
                : (int) Math.max(0L, effectiveAge);
    }

    /** Returns the packed tint with its deterministic lifetime modifier. */
    public int renderTint(float partialTicks) {
        // This uses the same lifecycle progress as getAlpha, so tint and alpha change in step.
        float lifecycleProgress = BloodStainLifecycle.progress(
                effectiveAge() + partialTicks, lifetime);
        return BloodStainLifecycle.tintColor(tintColor, lifecycleProgress);
    }

    private float getSupportFadeAlpha(float partialTicks) {
        // A quadratic ease-out: at 7 of 14 ticks progress is 0.5 and alpha is 0.25, and once
        // progress clamps at 1 alpha stays 0.
        float progress = Math.min(1.0F,
                (supportFadeTicks + partialTicks) / SUPPORT_FADE_DURATION);
        float remaining = 1.0F - progress;
        return remaining * remaining;
    }

    private float getEnvironmentalFadeAlpha(float partialTicks) {
        // Same curve over the environmental duration: at 15 of 30 ticks alpha is 0.25.
        float progress = Math.min(1.0F,
                (environmentalFadeTicks + partialTicks)
                        / EnvironmentalAftermath
                                .environmentalFadeDuration());
        float remaining = 1.0F - progress;
        return remaining * remaining;
    }

    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public float rotation() { return rotation; }
    public float size() { return size; }

    /**
     * Increases accumulation up to MAX_ACCUMULATION_LEVEL; returns false once
     * the cap is reached.
     */
    public boolean reinforce() {
        if (accumulationLevel >= MAX_ACCUMULATION_LEVEL) return false;
        accumulationLevel++;
        return true;
    }

    public int accumulationLevel() { return accumulationLevel; }

    /** Deterministic render scale for the currently accumulated amount. */
    public float renderScale() {
        // The default branch covers level 3 and anything above it, giving MAX_ACCUMULATION_SCALE.
        return switch (accumulationLevel) {
            case 1 -> 1.0F;
            case 2 -> 1.08F;
            default -> MAX_ACCUMULATION_SCALE;
        };
    }

    public float width() { return width; }
    public float height() { return height; }
    public int variantIndex() { return variantIndex; }
    public int tintColor() { return tintColor; }
    public int tintRed() { return tintRed; }
    public int tintGreen() { return tintGreen; }
    public int tintBlue() { return tintBlue; }
    public Direction normal() { return normal; }
    public SurfaceFamily family() { return family; }
    public Vec3 position() { return position; }
    /** Support-derived anchor position. */
    public Vec3 supportAnchor() { return supportAnchor; }
    public Vec3 tangentU() { return tangentU; }
    public Vec3 tangentV() { return tangentV; }

    /** Drip stains grow in over their first ticks; all other families are already full size. */
    public float growthScale(float partialTicks) {
        // This uses raw age rather than effectiveAge, so environmental aging does not speed
        // growth. For example, age 4 gives 0.25 + 0.75 × 0.5 = 0.625, and full size arrives at age
        // 8.
        return family == SurfaceFamily.DRIP
                ? DripBehavior.growthScale(
                        age + partialTicks)
                : 1.0F;
    }
    public BlockPos lightPos() { return lightPos; }
    public AABB bounds() { return bounds; }
    public BlockPos supportPos() { return supportPos; }
    /**
     * The raw tick count, excluding environmentalAgeBonus; use effectiveAge for lifecycle
     * decisions.
     */
    public int age() { return age; }
    public int lifetime() { return lifetime; }

    /** True once support loss has started the short fade. */
    public boolean isSupportFadeActive() { return supportFadeTicks >= 0; }
}
