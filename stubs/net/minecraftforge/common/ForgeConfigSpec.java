// Stand-in for Forge (see README): a config spec whose values live in a TOML file, read and
// written with NightConfig. A value missing from the file, or outside its range, is corrected to
// its default and the file saved again.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    static {
        Config.setInsertionOrderPreserved(true);
    }

    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> value : this.values) {
            value.spec = this;
        }
    }

    /** Host side: reads the file, writing it with defaults and comments where it lacks a valid value. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        boolean changed = !Files.exists(file);
        CommentedFileConfig loaded = CommentedFileConfig.builder(file).sync().build();
        loaded.load();
        // Keys the spec doesn't define stay in the file, where Forge's correction removes them.
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(loaded.get(value.path))) {
                loaded.set(value.path, value.defaultValue);
                changed = true;
            }
            loaded.setComment(value.path, value.comment);
        }
        config = loaded;
        if (changed) {
            save();
        }
    }

    public void save() {
        config.save();
    }

    public List<ConfigValue<?>> values() {
        return values;
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String text) {
            this.comment = text;
            return this;
        }

        /** The key the game's own config screen would label the value with; the host has no use for it. */
        public Builder translation(String key) {
            return this;
        }

        public Builder push(String name) {
            // A dotted name stays one key here, where Forge splits it into nested sections, and a
            // pending comment is left for the next value where Forge gives it to the section.
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue, take("")));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, take(" Range: " + min + " ~ " + max), min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, take(" Range: " + min + " ~ " + max), min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(section);
            path.add(key);
            return List.copyOf(path);
        }

        private String take(String range) {
            String text = " " + comment + (range.isEmpty() ? "" : "\n" + range);
            comment = "";
            return text;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private final Function<Object, T> convert;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
            this.convert = convert;
        }

        public T get() {
            return convert.apply(loadedConfig().get(path));
        }

        public void set(T value) {
            loadedConfig().set(path, value);
        }

        public List<String> getPath() {
            return path;
        }

        private CommentedFileConfig loadedConfig() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return spec.config;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean, raw -> (Boolean) raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment,
                    raw -> (raw instanceof Integer || raw instanceof Long)
                            && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max,
                    raw -> ((Number) raw).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment,
                    raw -> raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max,
                    raw -> ((Number) raw).doubleValue());
        }
    }
}
