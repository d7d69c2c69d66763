// Tient lieu du CommandDispatcher de Brigadier, a noeuds litteraux.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {

    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = root;
        for (String word : input.trim().split(" +")) {
            node = node == null ? null : node.getChild(word);
        }
        // An unknown or incomplete command throws IllegalArgumentException in this stub, unlike
        // Brigadier, which throws CommandSyntaxException.
        if (node == null || node.getCommand() == null) {
            throw new IllegalArgumentException("Commande inconnue ou incomplete : " + input);
        }
        return node.getCommand().applyAsInt(new CommandContext<>(source));
    }
}
