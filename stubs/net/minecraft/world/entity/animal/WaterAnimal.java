// Stand-in for the game (see README): a squid or fish.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WaterAnimal extends Mob {
    public WaterAnimal(EntityType type, Level level) {
        super(type, level);
    }
}
