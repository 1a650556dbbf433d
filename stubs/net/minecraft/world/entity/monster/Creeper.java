// Stand-in for the game (see README): a creeper, which explodes as the game makes it.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Creeper extends Monster {
    private boolean powered;

    public Creeper(EntityType type, Level level) {
        super(type, level);
    }

    public boolean m_7090_() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    /** Host side: the explosion at the creeper, which Forge reports as it detonates. */
    public void explode() {
        // Only Detonate is posted; the game first posts ExplosionEvent.Start.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(m_9236_(), new Explosion(this, m_20182_())));
    }
}
