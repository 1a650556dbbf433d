// Stand-in for the game (see README): a golem.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class AbstractGolem extends Mob {
    public AbstractGolem(EntityType type, Level level) {
        super(type, level);
    }
}
