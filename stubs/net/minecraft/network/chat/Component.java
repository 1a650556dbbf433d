// Stand-in for the game (see README): a piece of text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, null, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, null, args);
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(null, text, new Object[0]);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    String getString();

    MutableComponent m_6881_();
}
