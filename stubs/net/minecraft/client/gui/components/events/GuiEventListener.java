// Stand-in for the game (see README): something that takes input.
package net.minecraft.client.gui.components.events;

/**
 * Empty in this stub; the game's interface declares mouse and key handlers.
 */
public interface GuiEventListener {
}
