// Stand-in for Forge (see README): what a mod offers the game, such as its config screen.
package net.minecraftforge.fml;

/**
 * The Forge interface has nested types; this stub declares none.
 */
public interface IExtensionPoint<T extends Record> {
}
