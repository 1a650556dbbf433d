// Stand-in for the game (see README): what a hand holds.
package net.minecraft.world.item;

public record ItemStack(String item) {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air");

    public boolean m_41619_() {
        // Only EMPTY itself counts; the game also treats air or a zero count as empty.
        return this == EMPTY;
    }
}
