// Stand-in for the game (see README): a screen with its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public abstract class Screen {
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    protected final Component f_96539_;
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Called when the screen is shown: sets its client and size, then runs its init. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_86600_() {
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        // The widget only joins the render list in this stub, while the game's screen also adds it
        // to its input children and its narratables.
        renderables.add(widget);
        return widget;
    }

    /**
     * This stub draws no background, unlike the game's screen.
     */
    public void m_280273_(GuiGraphics graphics) {
    }

    /** Host side: draws the screen once and returns what was drawn. */
    public GuiGraphics draw() {
        GuiGraphics graphics = new GuiGraphics();
        m_88315_(graphics, 0, 0, 0.0F);
        return graphics;
    }

    /** Host side: the widget named by that translation key, or else the one on the row of the text drawn with it. */
    public AbstractWidget widgetBeside(String key) {
        GuiGraphics.Text label = draw().texts.stream()
                .filter(text -> text.component() instanceof MutableComponent c && key.equals(c.key()))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("No text " + key + " on the screen"));
        List<AbstractWidget> widgets = new ArrayList<>();
        for (Renderable renderable : renderables) {
            if (renderable instanceof AbstractWidget widget) widgets.add(widget);
            if (renderable instanceof ContainerObjectSelectionList<?> list) {
                list.m_6702_().forEach(entry -> entry.m_6702_().forEach(child -> {
                    if (child instanceof AbstractWidget widget) widgets.add(widget);
                }));
            }
        }
        AbstractWidget nearest = null;
        for (AbstractWidget widget : widgets) {
            if (widget.message() instanceof MutableComponent c && key.equals(c.key())) {
                return widget;
            }
            if (nearest == null || Math.abs(widget.y() + widget.height() / 2 - label.y())
                    < Math.abs(nearest.y() + nearest.height() / 2 - label.y())) {
                nearest = widget;
            }
        }
        return nearest;
    }

    public Component title() {
        return f_96539_;
    }
}
