// Tient lieu du CommandSourceStack de Minecraft : les reponses sont affichees.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public record CommandSourceStack(MinecraftServer server, Object entity) {

    public Object getEntity() { return entity; }
    public MinecraftServer getServer() { return server; }
    /**
     * Prints and ignores broadcast, unlike Minecraft, which messages the source.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { System.out.println(message.get().getString()); }
    public void sendFailure(Component message) { System.out.println(message.getString()); }
}
