// Stand-in for the game (see README): a text field. A new value is kept only when the filter
// accepts it, cut to the max length, and then the responder runs.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private Component hint;
    private int textColor = 0xE0E0E0;
    private int frame;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            changed();
        }
    }

    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            changed();
        }
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public String m_94155_() {
        return value;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94202_(int color) {
        this.textColor = color;
    }

    /** Advances the caret's blink. */
    public void m_94120_() {
        frame++;
    }

    public int textColor() {
        return textColor;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the text or hint is drawn in this stub, with no border, caret or selection, unlike
        // the game's box, which draws all of these.
        boolean showHint = value.isEmpty() && hint != null;
        graphics.m_280614_(null, showHint ? hint : Component.m_237113_(value), x + 4, y + (height - 8) / 2,
                showHint ? 0x707070 : textColor, true);
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }
}
