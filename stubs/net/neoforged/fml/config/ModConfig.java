// Tient lieu du ModConfig de NeoForge.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec) {

    public enum Type { COMMON }

    public ModConfigSpec getSpec() { return spec; }
}
