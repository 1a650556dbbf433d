// Stand-in for the game (see README): a player.
package net.minecraft.world.entity.player;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public boolean spectator;

    public Player(EntityType type, Level level) {
        super(type, level);
    }

    public boolean m_5833_() {
        return spectator;
    }

    /** Host side: strikes the target in melee with what this player holds. */
    public void attack(LivingEntity target, float damage) {
        target.hurt(new DamageSource(this, this, null), damage);
    }
}
