// Tient lieu du LiteralArgumentBuilder de Brigadier.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

public class LiteralArgumentBuilder<S> {

    private final String literal;
    private final Map<String, LiteralArgumentBuilder<S>> children = new HashMap<>();
    private ToIntFunction<CommandContext<S>> command;

    private LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) { children.put(child.literal, child); return this; }
    /**
     * This stub takes a ToIntFunction, unlike Brigadier, whose executes takes a Command that may
     * throw CommandSyntaxException.
     */
    public LiteralArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) { this.command = command; return this; }
    public LiteralArgumentBuilder<S> getChild(String word) { return children.get(word); }
    public ToIntFunction<CommandContext<S>> getCommand() { return command; }
}
