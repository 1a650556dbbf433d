// Stand-in for the game (see README): entity kinds, with a short table of the ones the host can
// make, each registered under its id in BuiltInRegistries.f_256780_.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType {
    public static final EntityType PLAYER = of("minecraft:player", MobCategory.MISC, 1.8F, 20, Player::new);

    static {
        // Zombie and enderman are made as plain Monster, cow as AgeableMob, skeletons as
        // AbstractSkeleton, bat, golem and squid as their base classes, not as the game's own
        // subclasses.
        of("minecraft:zombie", MobCategory.MONSTER, 1.95F, 20, Monster::new);
        of("minecraft:enderman", MobCategory.MONSTER, 2.9F, 40, Monster::new);
        of("minecraft:skeleton", MobCategory.MONSTER, 1.99F, 20, AbstractSkeleton::new);
        of("minecraft:wither_skeleton", MobCategory.MONSTER, 2.4F, 20, AbstractSkeleton::new);
        of("minecraft:creeper", MobCategory.MONSTER, 1.7F, 20, Creeper::new);
        of("minecraft:blaze", MobCategory.MONSTER, 1.8F, 20, Blaze::new);
        // A single fixed size, where the game's slimes vary: 1.04 tall and 4 health match a size-2
        // slime.
        of("minecraft:slime", MobCategory.MONSTER, 1.04F, 4, Slime::new);
        of("minecraft:witch", MobCategory.MONSTER, 1.95F, 26, Witch::new);
        of("minecraft:cow", MobCategory.CREATURE, 1.4F, 10, AgeableMob::new);
        of("minecraft:villager", MobCategory.MISC, 1.95F, 20, Villager::new);
        of("minecraft:iron_golem", MobCategory.MISC, 2.7F, 100, AbstractGolem::new);
        of("minecraft:armor_stand", MobCategory.MISC, 1.975F, 20, ArmorStand::new);
        of("minecraft:bat", MobCategory.AMBIENT, 0.9F, 6, AmbientCreature::new);
        of("minecraft:squid", MobCategory.WATER_CREATURE, 0.8F, 10, WaterAnimal::new);
        of("alexsmobs:cockroach", MobCategory.AMBIENT, 0.3F, 3, AgeableMob::new);
    }

    private final MobCategory category;
    private final float height;
    /**
     * The game keeps maximum health in each mob's attributes, not on the entity type.
     */
    private final float maxHealth;
    private final BiFunction<EntityType, Level, ? extends Entity> factory;

    private EntityType(MobCategory category, float height, float maxHealth,
                       BiFunction<EntityType, Level, ? extends Entity> factory) {
        this.category = category;
        this.height = height;
        this.maxHealth = maxHealth;
        this.factory = factory;
    }

    private static EntityType of(String id, MobCategory category, float height, float maxHealth,
                                 BiFunction<EntityType, Level, ? extends Entity> factory) {
        return BuiltInRegistries.f_256780_.register(ResourceLocation.parse(id),
                new EntityType(category, height, maxHealth, factory));
    }

    public MobCategory m_20674_() {
        return category;
    }

    public float height() {
        return height;
    }

    public float maxHealth() {
        return maxHealth;
    }

    /** Host side: makes an entity of the kind registered under id, in that level. */
    public static Entity create(String id, Level level) {
        EntityType type = BuiltInRegistries.f_256780_.get(ResourceLocation.parse(id));
        if (type == null) {
            throw new IllegalArgumentException("Unknown entity id: " + id);
        }
        return type.factory.apply(type, level);
    }
}
