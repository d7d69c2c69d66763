// Tient lieu des PlayerEvent de NeoForge.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {

    private final Object entity;

    protected PlayerEvent(ServerPlayer player) { this.entity = player; }
    /**
     * Returns Object, unlike NeoForge, where getEntity returns the Player.
     */
    public Object getEntity() { return entity; }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(ServerPlayer player) { super(player); }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        public PlayerChangedDimensionEvent(ServerPlayer player) { super(player); }
    }

    public static class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(ServerPlayer player) { super(player); }
    }
}
