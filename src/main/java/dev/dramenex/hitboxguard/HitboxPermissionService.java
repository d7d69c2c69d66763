package dev.dramenex.hitboxguard;

import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * Décide qui a le droit d'afficher les hitbox et l'annonce au client.
 *
 * <p>Le droit vient de LuckPerms, de préférence. S'il ne répond pas (absent,
 * pas encore chargé, erreur), on applique {@code whenPermissionsUnavailable}.
 * Ce repli est signalé une fois dans les journaux et affiché par
 * {@code /hitboxguard status}.
 *
 * <p>La vérification est rejouée à la connexion, au changement de dimension,
 * à la réapparition et à intervalle : un changement de grade est pris en
 * compte au plus {@code syncIntervalSeconds} plus tard, sans reconnexion.
 */
@EventBusSubscriber(modid = HitboxGuard.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class HitboxPermissionService {

    /** Niveau d'opérateur requis par le repli {@code OPERATOR}. */
    private static final int OPERATOR_LEVEL = 2;

    private static final Logger LOGGER = LogUtils.getLogger();

    private static boolean warnedPermissionsMissing = false;

    private HitboxPermissionService() {}

    @SubscribeEvent
    public static void onLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(final PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onServerTick(final ServerTickEvent.Post event) {
        // 20 ticks per second, so 10 s gives 200 ticks. The floor of 20 keeps the modulo above
        // zero even for a value below 1.
        int intervalTicks = Math.max(20, HitboxGuardConfig.syncIntervalSeconds * 20);
        // Every player is synced on the same tick, not spread across ticks.
        if (event.getServer().getTickCount() % intervalTicks != 0) {
            return;
        }
        syncAll(event.getServer());
    }

    /** Resynchronise tout le monde, même si le mod est coupé (pour annoncer {@code controlled=false}). */
    public static int syncAll(final MinecraftServer server) {
        int count = 0;
        // Counts every listed player, whether or not the packet reaches them.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sync(player);
            count++;
        }
        return count;
    }

    public static void sync(final ServerPlayer player) {
        // controlEnabled is sent as is, so turning control off tells clients to stop blocking
        // instead of leaving them in their last blocked state.
        PacketDistributor.sendToPlayer(
            player,
            new HitboxGuardNetwork.PermissionPayload(
                HitboxGuardConfig.controlEnabled,
                isAllowed(player)
            )
        );
    }

    public static boolean isAllowed(final ServerPlayer player) {
        // With control off, LuckPerms is never queried, so this path never triggers the fallback
        // warning.
        if (!HitboxGuardConfig.controlEnabled) {
            // Contrôle coupé : autorisé pour tous, quoi que LuckPerms dise.
            return true;
        }
        return hasNode(player, HitboxGuardConfig.usePermission);
    }

    public static boolean canAdmin(final ServerPlayer player) {
        return hasNode(player, HitboxGuardConfig.adminPermission);
    }

    /**
     * A LuckPerms verdict wins when there is one. An undefined node, an unloaded user or any error
     * falls through to the fallback, so under OPERATOR an unset node lets level-2 operators
     * through.
     */
    private static boolean hasNode(final ServerPlayer player, final String node) {
        if (player == null) {
            return false;
        }
        if (LuckPermsBridge.isAvailable()) {
            Optional<Boolean> decided = LuckPermsBridge.hasPermission(player, node);
            if (decided.isPresent()) {
                return decided.get();
            }
        }

        // Logged at most once per JVM, whatever LuckPerms does afterwards.
        warnPermissionsMissing();
        return switch (HitboxGuardConfig.whenPermissionsUnavailable) {
            // A level-1 operator is refused under OPERATOR; level 2 and above pass.
            case OPERATOR -> player.hasPermissions(OPERATOR_LEVEL);
            case ALLOW -> true;
            case DENY -> false;
        };
    }

    private static void warnPermissionsMissing() {
        if (warnedPermissionsMissing) {
            return;
        }
        warnedPermissionsMissing = true;
        LOGGER.info(
            "[HitboxGuard] LuckPerms indisponible : repli sur « {} ».",
            HitboxGuardConfig.whenPermissionsUnavailable
        );
    }
}
