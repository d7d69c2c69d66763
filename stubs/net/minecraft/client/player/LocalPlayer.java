// Tient lieu du LocalPlayer de Minecraft : ses messages sont affiches.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {

    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[barre d'action] " : "[tchat] ") + message.getString());
    }
}
