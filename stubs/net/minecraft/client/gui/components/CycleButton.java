// Stand-in for the game (see README): a button that cycles through values when pressed.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final boolean onlyValue;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
                        boolean onlyValue, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.values = values;
        this.value = value;
        this.onlyValue = onlyValue;
        this.onValueChange = onValueChange;
    }

    public static Builder<Boolean> m_168916_(boolean initial) {
        return new Builder<>(List.of(true, false), initial);
    }

    public T m_168883_() {
        return value;
    }

    @Override
    protected void onPress() {
        value = values.get((values.indexOf(value) + 1) % values.size());
        onValueChange.onValueChange(this, value);
    }

    @Override
    protected Component shown() {
        // Any value other than Boolean.TRUE is shown with the second text in this stub, while the
        // game's button shows each value through the text function given to its builder.
        Component valueText = Boolean.TRUE.equals(value) ? CommonComponents.f_130653_ : CommonComponents.f_130654_;
        return onlyValue ? valueText : Component.m_237113_(message.getString() + ": " + valueText.getString());
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final List<T> values;
        private final T initial;
        private boolean onlyValue;

        private Builder(List<T> values, T initial) {
            this.values = values;
            this.initial = initial;
        }

        public Builder<T> m_168929_() {
            this.onlyValue = true;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name, OnValueChange<T> onChange) {
            return new CycleButton<>(x, y, width, height, name, values, initial, onlyValue, onChange);
        }
    }
}
