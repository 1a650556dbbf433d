// Stand-in for the game (see README): something the narrator can read.
package net.minecraft.client.gui.narration;

/**
 * Empty in this stub; the game's interface has narration methods.
 */
public interface NarratableEntry {
}
