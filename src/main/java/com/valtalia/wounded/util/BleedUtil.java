/*
 * Decides whether a living entity bleeds by combining WoundedConfig switches with type checks on
 * the entity. canBleed is the entry point, and its two private helpers sort entities into
 * always-excluded and passive groups.
 */
package com.valtalia.wounded.util;

import com.valtalia.wounded.config.WoundedConfig;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.npc.Npc;
import net.minecraft.world.entity.player.Player;

public final class BleedUtil {

    private static final Set<MobCategory> PASSIVE_CATEGORIES = EnumSet.of(
            MobCategory.CREATURE,
            MobCategory.AMBIENT,
            MobCategory.WATER_CREATURE,
            MobCategory.WATER_AMBIENT,
            MobCategory.UNDERGROUND_WATER_CREATURE,
            MobCategory.AXOLOTLS
    );

    private BleedUtil() {
    }

    /**
     * Checks run in a fixed order and the first match decides: global switch, exclusions, players,
     * Enemy, passive. An entity matching none of these does not bleed.
     */
    public static boolean canBleed(LivingEntity entity) {
        if (!WoundedConfig.enableBleeding()) {
            return false;
        }

        // Exclusions come before the Enemy check, so a skeleton or slime returns false even when
        // hostile mobs are set to bleed.
        if (isExplicitlyNonBleeding(entity)) {
            return false;
        }

        if (entity instanceof Player player) {
            // Spectators never bleed
            return !player.m_5833_() && WoundedConfig.playersBleed();
        }

        // Enemies never reach the passive test, so passiveMobsBleed has no effect on them.
        if (entity instanceof Enemy) {
            return WoundedConfig.hostileMobsBleed();
        }

        return isPassiveMob(entity) && WoundedConfig.passiveMobsBleed();
    }

    private static boolean isExplicitlyNonBleeding(LivingEntity entity) {
        return entity instanceof AbstractSkeleton
                || entity instanceof Slime
                || entity instanceof AbstractGolem;
    }

    private static boolean isPassiveMob(LivingEntity entity) {
        if (entity instanceof AgeableMob
                || entity instanceof AmbientCreature
                || entity instanceof WaterAnimal
                || entity instanceof Npc) {
            return true;
        }

        // Entities matched by no class above fall back to looking up the value from
        // m_6095_().m_20674_() in PASSIVE_CATEGORIES.
        return PASSIVE_CATEGORIES.contains(entity.m_6095_().m_20674_());
    }
}
