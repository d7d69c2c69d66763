// Tient lieu du Component de Minecraft.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class Component {

    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;

    private Component(String text) { this.text = text; }
    public static Component literal(String text) { return new Component(text); }
    public static Component translatable(String key) { return new Component(LANGUAGE.getOrDefault(key, key)); }
    /**
     * Drops the format, unlike Minecraft, which returns a styled component.
     */
    public Component withStyle(ChatFormatting format) { return this; }
    public String getString() { return text; }
}
