// Tient lieu du PlayerList de Minecraft.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {

    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayerByName(String name) {
        // Unknown names throw here, unlike Minecraft, which returns null.
        return players.stream().filter(p -> p.getScoreboardName().equals(name)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Joueur inconnu : " + name));
    }
}
