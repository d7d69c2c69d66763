package dev.dramenex.hitboxguard;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * État autoritaire côté client. Posé par {@link HitboxGuardNetwork} à chaque
 * message du serveur, et relu à chaque tick pour garder les hitbox masquées.
 */
@EventBusSubscriber(modid = HitboxGuard.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class HitboxClientState {

    /**
     * Defaults mean not controlled and allowed, so nothing is blocked until the server sends a
     * payload.
     */
    private static boolean controlled = false;
    private static boolean allowed = true;

    /** Horodatage du dernier message, pour ne pas spammer la barre d'action. */
    private static long lastMessageMs = 0L;

    private HitboxClientState() {}

    public static void apply(boolean serverControlled, boolean serverAllowed) {
        controlled = serverControlled;
        allowed = serverAllowed;
        // Hides driven by the server stay silent. Only the player's own toggle, or a re-enable
        // caught by the tick, shows the message.
        if (blocking()) {
            hideHitboxes(false);
        }
    }

    public static boolean blocking() {
        return controlled && !allowed;
    }

    public static void onBlockedToggle() {
        hideHitboxes(HitboxGuardConfig.showBlockedMessage);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // No player or connection means disconnected. Resetting here keeps one server's blocking
        // state and message cooldown from carrying over to the next server.
        if (mc.player == null || mc.getConnection() == null) {
            // Déconnecté : on repart d'un état neutre.
            controlled = false;
            allowed = true;
            lastMessageMs = 0L;
            return;
        }
        if (!blocking()) {
            return;
        }
        // Si les hitbox ont été réactivées malgré le blocage, on les coupe.
        if (mc.getEntityRenderDispatcher().shouldRenderHitBoxes()) {
            hideHitboxes(HitboxGuardConfig.showBlockedMessage);
        }
    }

    private static void hideHitboxes(boolean withMessage) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getEntityRenderDispatcher().shouldRenderHitBoxes()) {
            mc.getEntityRenderDispatcher().setRenderHitBoxes(false);
        }
        // The hide above happens even without a player; only the message needs one.
        if (!withMessage || mc.player == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Floor of one second: a value of 0 still gives 1000 ms, and 3 gives 3000 ms.
        long cooldownMs = Math.max(1L, HitboxGuardConfig.messageCooldownSeconds) * 1000L;
        if (now - lastMessageMs < cooldownMs) {
            return;
        }
        lastMessageMs = now;
        // true = barre d'action plutôt que le tchat.
        mc.player.displayClientMessage(Component.translatable("hitboxguard.msg.blocked"), true);
    }
}
