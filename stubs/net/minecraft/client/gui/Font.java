// Stand-in for the game (see README): the font text is drawn with; a renderer is not rebuilt.
package net.minecraft.client.gui;

public class Font {
}
