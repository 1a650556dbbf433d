// Stand-in for the game (see README): a widget; an inactive one ignores presses.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    public boolean f_93623_ = true;
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_264152_(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(null, shown(), x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    /** The text the widget shows. */
    protected Component shown() {
        return message;
    }

    /** Host side: a click on the widget, which does nothing while it is inactive. */
    public void press() {
        // No visibility check or click sound here, unlike the game.
        if (f_93623_) {
            onPress();
        }
    }

    protected void onPress() {
    }

    public int y() {
        return y;
    }

    public int height() {
        return height;
    }

    public Component message() {
        return message;
    }
}
