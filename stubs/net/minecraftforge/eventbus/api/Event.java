// Stand-in for Forge (see README): the base of every event.
package net.minecraftforge.eventbus.api;

/**
 * No cancelling or result, unlike Forge.
 */
public class Event {
}
