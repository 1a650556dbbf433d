// Stand-in for the game (see README): a villager.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.level.Level;

public class Villager extends AgeableMob implements Npc {
    public Villager(EntityType type, Level level) {
        super(type, level);
    }
}
