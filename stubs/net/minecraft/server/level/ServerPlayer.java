// Tient lieu du ServerPlayer de Minecraft.
package net.minecraft.server.level;

import java.util.UUID;

public class ServerPlayer {

    private final String name;
    private final UUID uuid = UUID.randomUUID();
    public int opLevel;

    public ServerPlayer(String name) { this.name = name; }
    public String getScoreboardName() { return name; }
    public UUID getUUID() { return uuid; }
    public boolean hasPermissions(int level) { return opLevel >= level; }
}
