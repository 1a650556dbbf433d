// Stand-in for the game (see README): the water fluid tag.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.FluidState;

public final class FluidTags {
    public static final TagKey<FluidState> f_13131_ = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "water"));

    private FluidTags() {
    }
}
