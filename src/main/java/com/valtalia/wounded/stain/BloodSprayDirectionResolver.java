/*
 * Picks a horizontal spray direction for a damaged victim by trying three candidates in a fixed
 * order: the entity from m_7640_, then the entity from m_7639_, then the position from m_7270_.
 * The first candidate that yields a usable flattened vector wins. A candidate that is absent, is
 * the victim itself, or sits almost straight above or below the victim is skipped, and null is
 * returned when none works.
 */
package com.valtalia.wounded.stain;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class BloodSprayDirectionResolver {
    private static final double MIN_HORIZONTAL_LENGTH_SQR = 1.0E-4D;

    private BloodSprayDirectionResolver() {
    }

    public static Vec3 resolve(LivingEntity victim, DamageSource damageSource) {
        // A null here covers both an absent entity and one too close to vertical, so either way
        // the next candidate is still tried.
        Vec3 direct = resolveFromEntity(victim, damageSource.m_7640_());
        if (direct != null) return direct;

        Vec3 source = resolveFromEntity(victim, damageSource.m_7639_());
        if (source != null) return source;

        Vec3 sourcePosition = damageSource.m_7270_();
        return sourcePosition == null ? null
                : normalizeHorizontal(victim.m_20182_().m_82546_(sourcePosition));
    }

    private static Vec3 resolveFromEntity(LivingEntity victim,
            Entity sourceEntity) {
        // Returning null for the victim itself lets self-inflicted sources fall through to the
        // next candidate.
        if (sourceEntity == null || sourceEntity == victim) return null;
        return normalizeHorizontal(victim.m_20182_()
                .m_82546_(sourceEntity.m_20182_()));
    }

    private static Vec3 normalizeHorizontal(Vec3 vector) {
        // Y is dropped so only the horizontal offset decides the direction, and the squared-length
        // threshold rejects near-zero vectors before m_82541_ is applied.
        Vec3 horizontal = new Vec3(vector.f_82479_, 0.0D, vector.f_82481_);
        if (horizontal.m_82556_() < MIN_HORIZONTAL_LENGTH_SQR) return null;
        return horizontal.m_82541_();
    }
}
