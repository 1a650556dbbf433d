// Stand-in for the game (see README): a renderer is not rebuilt; this records each text drawn,
// with its position, colour and resolved text, so the host can print a screen as lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<Text> texts = new ArrayList<>();

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        texts.add(new Text(centerX, y, color, text));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(x, y, color, text));
        // Six pixels per character, not the font's measured width.
        return x + text.getString().length() * 6;
    }

    public record Text(int x, int y, int color, Component component) {
        public String string() {
            return component.getString();
        }
    }
}
