// Stand-in for the game (see README): an animal or villager that can breed.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class AgeableMob extends Mob {
    public AgeableMob(EntityType type, Level level) {
        super(type, level);
    }
}
