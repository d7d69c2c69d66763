// Tient lieu du ModConfigEvent de NeoForge, concret car bus 8 n'ecoute pas une classe abstraite.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.config.ModConfig;

public class ModConfigEvent extends Event {

    private final ModConfig config;

    protected ModConfigEvent(ModConfig config) { this.config = config; }
    public ModConfig getConfig() { return config; }

    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) { super(config); }
    }
}
