// Stand-in for the game (see README): a list of rows holding widgets. It lays its entries out one
// under another from the top, each row the list's row width wide and centred, and renders each.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        implements Renderable, GuiEventListener, NarratableEntry {
    protected int f_93388_;
    protected final int height;
    protected final int top;
    protected final int bottom;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();

    protected ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
        this.f_93388_ = width;
        this.height = height;
        this.top = top;
        this.bottom = bottom;
        this.itemHeight = itemHeight;
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    protected int m_7085_(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public List<E> m_6702_() {
        return children;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int rowWidth = m_5759_();
        int left = f_93388_ / 2 - rowWidth / 2 + 2;
        for (int index = 0; index < children.size(); index++) {
            int rowTop = top + 4 + index * itemHeight;
            // The hovered flag is always false and no scroll amount or clipping to top and bottom
            // is applied in this stub, unlike the game, which passes whether the mouse is over the
            // row and skips rows outside the list.
            children.get(index).m_6311_(graphics, index, rowTop, left, rowWidth, itemHeight - 4, mouseX, mouseY,
                    false, partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partialTick);

        public abstract List<? extends GuiEventListener> m_6702_();

        public abstract List<? extends NarratableEntry> m_142437_();
    }
}
