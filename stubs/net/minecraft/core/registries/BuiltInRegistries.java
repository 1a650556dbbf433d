// Stand-in for the game (see README): the game's registries that the mod reads.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final Registry<EntityType> f_256780_ = new Registry<>();

    private BuiltInRegistries() {
    }
}
