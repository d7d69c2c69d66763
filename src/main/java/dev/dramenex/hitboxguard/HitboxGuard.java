package dev.dramenex.hitboxguard;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Point d'entrée : enregistre le réseau et la config. Les classes annotées
 * {@code @EventBusSubscriber} s'abonnent d'elles-mêmes aux événements.
 */
@Mod(HitboxGuard.MODID)
public final class HitboxGuard {

    public static final String MODID = "hitboxguard";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * NeoForge passes the mod bus and container here. Payload handlers are registered through an
     * event on the mod bus, not the game bus.
     */
    public HitboxGuard(IEventBus modEventBus, ModContainer modContainer) {
        // Enregistrement des payloads sur le bus du mod.
        modEventBus.addListener(HitboxGuardNetwork::register);

        // COMMON is read on both sides. The server uses the control settings and each client uses
        // the display settings.
        modContainer.registerConfig(ModConfig.Type.COMMON, HitboxGuardConfig.SPEC);

        LOGGER.info("[HitboxGuard] Charge.");
    }
}
