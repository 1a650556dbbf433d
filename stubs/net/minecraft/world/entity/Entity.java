// Stand-in for the game (see README): an entity in a level.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.f_82478_;
    private float yRot;

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public double m_20227_(double fraction) {
        return position.f_82480_ + type.height() * fraction;
    }

    public float m_146908_() {
        return yRot;
    }

    public EntityType m_6095_() {
        return type;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** Host side: places the entity, facing yaw degrees. */
    public void moveTo(Vec3 position, float yaw) {
        this.position = position;
        this.yRot = yaw;
    }
}
