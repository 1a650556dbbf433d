// Stand-in for the game (see README): the fluid in a block.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public record FluidState(Set<TagKey<FluidState>> tags) {
    public static final FluidState EMPTY = new FluidState(Set.of());
    public static final FluidState WATER = new FluidState(Set.of(FluidTags.f_13131_));

    public boolean m_205070_(TagKey<FluidState> tag) {
        return tags.contains(tag);
    }
}
