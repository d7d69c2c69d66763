// Tient lieu du ModConfigSpec de NeoForge, sur le ConfigSpec de NightConfig.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.EnumGetMethod;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {

    private final ConfigSpec spec = new ConfigSpec();
    private final Map<List<String>, String> comments = new HashMap<>();
    private CommentedConfig config;

    /** Une valeur absente ou invalide revient a son defaut, et le fichier est reecrit. */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        CommentedFileConfig loaded = CommentedFileConfig.builder(file).sync().build();
        loaded.load();
        if (spec.correct(loaded) > 0) {
            comments.forEach(loaded::setComment);
            loaded.save();
        }
        config = loaded;
    }

    public static class Builder {

        private final ModConfigSpec target = new ModConfigSpec();
        private final List<String> path = new ArrayList<>();
        private String comment;

        /**
         * A pending comment stays for the next value in this stub, unlike NeoForge, where push
         * gives it to the section.
         */
        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        public ModConfigSpec build() { return target; }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(value(name, defaultValue, Boolean.class::isInstance));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return new ConfigValue<>(value(name, defaultValue, defaultValue.getClass()::isInstance));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(value(name, defaultValue, v -> v instanceof Integer i && i >= min && i <= max));
        }

        public <T extends Enum<T>> EnumValue<T> defineEnum(String name, T defaultValue) {
            Class<T> type = defaultValue.getDeclaringClass();
            Supplier<Object> read = value(name, defaultValue, v -> v != null && EnumGetMethod.NAME.validate(v, type));
            return new EnumValue<>(() -> EnumGetMethod.NAME.get(read.get(), type));
        }

        private <T> Supplier<T> value(String name, Object defaultValue, Predicate<Object> valid) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            target.spec.define(full, defaultValue, valid);
            if (comment != null) {
                target.comments.put(full, comment);
                comment = null;
            }
            // Reading a value before load throws NullPointerException here, since config is still
            // null, unlike NeoForge, which throws IllegalStateException.
            return () -> target.config.get(full);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Supplier<T> read;
        ConfigValue(Supplier<T> read) { this.read = read; }
        public T get() { return read.get(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Supplier<Boolean> read) { super(read); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Supplier<Integer> read) { super(read); }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(Supplier<T> read) { super(read); }
    }
}
