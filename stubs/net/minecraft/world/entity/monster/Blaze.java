// Stand-in for the game (see README): a blaze.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {
    public Blaze(EntityType type, Level level) {
        super(type, level);
    }
}
