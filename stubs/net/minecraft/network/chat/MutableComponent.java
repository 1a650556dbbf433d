// Stand-in for the game (see README): a component with a style.
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String key;
    private final String literal;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    @Override
    public String getString() {
        if (key == null) {
            return literal;
        }
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        // String.format throws on a malformed pattern, where the game shows the raw key instead.
        return String.format(Locale.ROOT, Language.get(key), resolved);
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(key, literal, args);
        copy.style = style;
        return copy;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = format;
        return this;
    }

    public ChatFormatting style() {
        return style;
    }

    public String key() {
        return key;
    }
}
