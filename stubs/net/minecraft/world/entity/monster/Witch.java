// Stand-in for the game (see README): a witch.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Witch extends Monster {
    public Witch(EntityType type, Level level) {
        super(type, level);
    }
}
