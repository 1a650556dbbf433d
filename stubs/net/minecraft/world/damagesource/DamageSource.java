// Stand-in for the game (see README): where damage came from.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record DamageSource(Entity directEntity, Entity causingEntity, Vec3 sourcePosition) {
    public Entity m_7640_() {
        return directEntity;
    }

    public Entity m_7639_() {
        return causingEntity;
    }

    public Vec3 m_7270_() {
        return sourcePosition;
    }
}
