/*
 * Keeps the active blood stains in arrival order, oldest first, behind one shared instance. A new
 * stain either reinforces a matching recent stain or is appended, and the cap evicts from the
 * oldest end on every append and every tick. Each tick ages every stain and, on staggered ticks,
 * checks block support and water or rain through injectable predicates. It then starts fades as
 * needed and drops expired entries. Rendering reads the queue newest first through visitVisible,
 * and a change of dimension empties it.
 */
package com.valtalia.wounded.stain;

import com.valtalia.wounded.config.WoundedConfig;
import com.valtalia.wounded.stage2.SurfaceGeometry;
import com.valtalia.wounded.stage3.EnvironmentalAftermath;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BloodStainManager {
    private static final BloodStainManager INSTANCE = new BloodStainManager();
    private static final int SUPPORT_CHECK_INTERVAL = 4;
    // Weather/submersion queries are spread across ticks per stain rather than
    // run for every stain on every tick.
    private static final int ENVIRONMENT_CHECK_INTERVAL = 20;
    // Keep nearby coalescing bounded even when a high configured cap contains
    // many stains. Older entries past this window remain valid but are not
    // merged.
    private static final int ACCUMULATION_SCAN_LIMIT = 32;
    /**
     * Two stains closer than 0.25 blocks (0.0625 when squared) are candidates for merging.
     */
    private static final double ACCUMULATION_RADIUS_SQUARED = 0.25D * 0.25D;
    public static final double RENDER_DISTANCE_SQUARED = 48.0D * 48.0D;
    public static final int MAX_VISIBLE_STAINS = 256;
    /**
     * The oldest stains sit at the head and the newest at the tail. Eviction takes from the head,
     * while the merge scan and rendering start from the tail.
     */
    private final Deque<BloodStain> activeStains = new ArrayDeque<>();
    private final IntSupplier stainCap;
    private ResourceLocation currentDimension;

    private BloodStainManager() {
        this(WoundedConfig::maxBloodStains);
    }

    /**
     * Takes the cap as a supplier that is read again on every cap enforcement, so a changed
     * setting applies without rebuilding the manager.
     */
    BloodStainManager(IntSupplier stainCap) {
        this.stainCap = stainCap;
    }

    public static BloodStainManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only a change from one known dimension to another clears the stains; the first call after
     * startup or clear just records the dimension. Passing null after a dimension is set also
     * clears, since equals on null is false.
     */
    public void setDimension(ResourceLocation dimension) {
        if (currentDimension != null && !currentDimension.equals(dimension)) {
            clear();
        }
        currentDimension = dimension;
    }

    public void addStain(BloodStain stain) {
        addStain(stain, 1);
    }

    /** Add or reinforce a coherent local stain cluster without changing the visual cap. */
    public void addStain(BloodStain stain, int reinforcementPressure) {
        // Pressure is clamped to 0..3 reinforcement attempts. For example, 5 gives 3, and 0 means
        // a match absorbs the new stain without reinforcing it.
        int attempts = Math.min(Math.max(0, reinforcementPressure), 3);
        Iterator<BloodStain> newest = activeStains.descendingIterator();
        int inspected = 0;
        // Only the 32 newest entries are compared; the post-increment lets exactly that many
        // through.
        while (newest.hasNext() && inspected++ < ACCUMULATION_SCAN_LIMIT) {
            BloodStain candidate = newest.next();
            if (canAccumulate(candidate, stain)) {
                for (int attempt = 0; attempt < attempts && candidate.reinforce(); attempt++) {
                    // reinforce() strengthens the existing stain; stop as soon as it refuses.
                }
                // On a match the incoming stain is dropped instead of stored, so the queue size
                // and the cap are unaffected.
                return;
            }
        }
        activeStains.addLast(stain);
        enforceCap();
    }

    /**
     * Support block, face normal, family and tint must all match exactly, and the two positions
     * must lie within 0.25 blocks of each other.
     */
    private static boolean canAccumulate(BloodStain candidate, BloodStain stain) {
        return candidate.supportPos().equals(stain.supportPos())
                && candidate.normal() == stain.normal()
                && candidate.family() == stain.family()
                && candidate.tintColor() == stain.tintColor()
                && candidate.position().m_82557_(stain.position()) <= ACCUMULATION_RADIUS_SQUARED;
    }

    public void tick(Level level) {
        tick(stain -> hasValidSupport(level, stain), stain -> environmentCondition(level, stain));
    }

    void tick(Predicate<BloodStain> hasSupport) {
        tick(hasSupport, stain -> EnvironmentalAftermath.Condition.DRY);
    }

    void tick(Predicate<BloodStain> hasSupport, Function<BloodStain, EnvironmentalAftermath.Condition> environmentCondition) {
        // Enforce the cap even when no new stains arrive.
        enforceCap();
        if (activeStains.isEmpty()) {
            return;
        }
        // iterator.remove lets expired stains leave the deque within the same pass.
        Iterator<BloodStain> iterator = activeStains.iterator();
        while (iterator.hasNext()) {
            BloodStain stain = iterator.next();
            stain.tick();
            // Support is rechecked only on that stain's staggered ticks, and never again once a
            // support fade has started.
            if (shouldValidateSupport(stain) && !hasSupport.test(stain)) {
                stain.beginSupportFade();
            }
            if (shouldCheckEnvironment(stain)) {
                EnvironmentalAftermath.Condition condition = environmentCondition.apply(stain);
                // Each environment check adds the condition's age bonus; water also starts the
                // environmental fade.
                stain.applyEnvironmentalAge(EnvironmentalAftermath.ageBonus(condition));
                if (condition == EnvironmentalAftermath.Condition.WATER_AFFECTED) {
                    stain.beginEnvironmentalFade();
                }
            }
            if (stain.isExpired()) {
                iterator.remove();
            }
        }
    }
    /**
     * Adding the support position's hash to the age staggers stains, so only about a quarter are
     * checked on any tick, and floorMod keeps negative hashes in 0..3. For example, age 7 with
     * hash 1 gives floorMod(8, 4) = 0, a check tick.
     */
    private boolean shouldValidateSupport(BloodStain stain) {
        return !stain.isSupportFadeActive() && Math.floorMod(stain.age() + stain.supportPos().hashCode(), SUPPORT_CHECK_INTERVAL) == 0;
    }

    /**
     * Same staggering with a period of 20, so matching ages recur every 20 age steps.
     */
    private boolean shouldCheckEnvironment(BloodStain stain) {
        return Math.floorMod(stain.age() + stain.supportPos().hashCode(), ENVIRONMENT_CHECK_INTERVAL) == 0;
    }

    /**
     * When the support position fails the level's loaded test, the stain counts as supported and
     * is kept rather than faded.
     */
    private boolean hasValidSupport(Level level, BloodStain stain) {
        BlockPos supportPos = stain.supportPos();
        if (!level.m_46805_(supportPos)) {
            return true;
        }
        BlockState blockState = level.m_8055_(supportPos);
        VoxelShape collisionShape = blockState.m_60812_(level, supportPos);
        return hasValidSupport(stain, collisionShape);
    }

    /**
     * Overload that needs no level, so support can be judged from a given collision shape alone.
     */
    static boolean hasValidSupport(BloodStain stain, VoxelShape collisionShape) {
        return SurfaceGeometry.hasSupport(collisionShape, stain.supportPos(), stain.supportAnchor(), stain.normal());
    }

    private EnvironmentalAftermath.Condition environmentCondition(Level level, BloodStain stain) {
        return environmentCondition(stain,
                level::m_46805_,
                pos -> level.m_6425_(pos).m_205070_(FluidTags.f_13131_),
                level::m_46758_,
                level::m_45527_);
    }

    /**
     * Evaluate water from the actual projected surface (not merely the support
     * block) and skip the whole probe set for an unresident chunk. Probe count
     * is constant and independent of the stain registry size.
     */
    static EnvironmentalAftermath.Condition environmentCondition(BloodStain stain,
                                                                 Predicate<BlockPos> loaded,
                                                                 Predicate<BlockPos> water,
                                                                 Predicate<BlockPos> raining,
                                                                 Predicate<BlockPos> skyVisible) {
        // Three probes: the block holding the hit point, the block just in front of the face (used
        // for weather) and the support block.
        BlockPos hitProbe = BlockPos.m_274446_(stain.position());
        BlockPos weatherProbe = surfaceProbe(stain.position(), stain.normal());
        BlockPos supportProbe = stain.supportPos();
        // If any probe is unloaded, DRY is returned before the water, rain or sky predicates are
        // queried.
        if (!environmentProbesLoaded(loaded.test(hitProbe), loaded.test(weatherProbe), loaded.test(supportProbe))) {
            return EnvironmentalAftermath.Condition.DRY;
        }
        // Water in any of the three probes takes precedence over rain.
        if (water.test(hitProbe) || water.test(supportProbe) || water.test(weatherProbe)) {
            return EnvironmentalAftermath.Condition.WATER_AFFECTED;
        }
        return EnvironmentalAftermath.rainAccelerates(raining.test(weatherProbe), skyVisible.test(weatherProbe))
                ? EnvironmentalAftermath.Condition.RAIN_EXPOSED : EnvironmentalAftermath.Condition.DRY;
    }

    private static BlockPos surfaceProbe(Vec3 position, Direction normal) {
        // Nudging the point NORMAL_OFFSET blocks along the normal lands it in the block in front of
        // the face, not the support block itself.
        return BlockPos.m_274561_(position.f_82479_ + normal.m_122429_() * SurfaceGeometry.NORMAL_OFFSET,
                position.f_82480_ + normal.m_122430_() * SurfaceGeometry.NORMAL_OFFSET,
                position.f_82481_ + normal.m_122431_() * SurfaceGeometry.NORMAL_OFFSET);
    }

    static boolean environmentProbesLoaded(boolean hitProbeLoaded, boolean weatherProbeLoaded, boolean supportProbeLoaded) {
        return hitProbeLoaded && weatherProbeLoaded && supportProbeLoaded;
    }

    private void enforceCap() {
        // The configured cap is clamped to the config's minimum and maximum on every call, so an
        // out-of-range setting still bounds the queue.
        int cap = Math.max(WoundedConfig.MAX_BLOOD_STAINS_MIN, Math.min(WoundedConfig.MAX_BLOOD_STAINS_MAX, stainCap.getAsInt()));
        while (activeStains.size() > cap) {
            // Evicts from the head, so the oldest stains go first.
            activeStains.removeFirst();
        }
    }

    /**
     * Return a bounded set of renderable stains without exposing the live queue.
     *
     * <p>The cap is independent of the eligible count, so at most
     * {@link #MAX_VISIBLE_STAINS} decals are emitted, newest first.
     *
     * @return the number of stains emitted
     */
    public int visitVisible(Vec3 camera,
                            float partialTick,
                            Predicate<BloodStain> visible,
                            Consumer<BloodStain> consumer) {
        int count = 0;
        Iterator<BloodStain> iterator = activeStains.descendingIterator();
        // Walks newest first and stops after 256 accepted stains. Stains that are too far, fully
        // faded or rejected by the visible predicate do not count toward that limit.
        while (iterator.hasNext() && count < MAX_VISIBLE_STAINS) {
            BloodStain stain = iterator.next();
            // Distance is compared squared against 48 squared, so no square root is taken.
            if (stain.position().m_82557_(camera) > RENDER_DISTANCE_SQUARED || stain.getAlpha(partialTick) <= 0.0F) {
                continue;
            }
            if (visible.test(stain)) {
                consumer.accept(stain);
                count++;
            }
        }
        return count;
    }

    public boolean isEmpty() {
        return activeStains.isEmpty();
    }

    /**
     * Also forgets the dimension, so the next setDimension only records the new one without
     * clearing again.
     */
    public void clear() {
        activeStains.clear();
        currentDimension = null;
    }
}
