// Stand-in for the game (see README): a living entity that takes damage as the game does.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class LivingEntity extends Entity {
    private float health;
    private ItemStack mainHand = ItemStack.EMPTY;

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
        this.health = type.maxHealth();
    }

    public float m_21223_() {
        return health;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public void setItemInHand(ItemStack stack) {
        this.mainHand = stack;
    }

    /** Host side: Forge posts the damage event, then the damage comes off the health. */
    public void hurt(DamageSource source, float amount) {
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        // Cancelling the event still deals the damage here; in Forge it deals none.
        health = Math.max(0.0F, health - event.getAmount());
    }
}
