/*
 * Defines the single server-to-client payload, which carries two flags, controlled and allowed,
 * and registers it under protocol version "1". The mod entry point hooks register onto the mod
 * bus. The server builds the payload in HitboxPermissionService. On arrival, handlePermission
 * hands both flags to HitboxClientState on the game thread.
 */
package dev.dramenex.hitboxguard;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Messages serveur vers client.
 *
 * <p>Le serveur dit au client s'il a le droit d'afficher les hitbox.
 */
public final class HitboxGuardNetwork {

    private static final String VERSION = "1";

    private HitboxGuardNetwork() {}

    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(VERSION);
        // playToClient makes this a one-way channel: only the server sends the payload, and the
        // handler runs on the client.
        registrar.playToClient(
            PermissionPayload.TYPE,
            PermissionPayload.CODEC,
            HitboxGuardNetwork::handlePermission
        );
    }

    private static void handlePermission(final PermissionPayload payload, final IPayloadContext context) {
        // The work is deferred to the main thread so that client state is not changed from the
        // network thread while client ticks read it.
        context.enqueueWork(() -> {
            // HitboxClientState n'existe que côté client.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                HitboxClientState.apply(payload.controlled(), payload.allowed());
            }
        });
    }

    /**
     * @param controlled faux désactive entièrement le blocage côté client.
     * @param allowed    si faux et que {@code controlled} est vrai, F3+B est bloqué.
     */
    public record PermissionPayload(boolean controlled, boolean allowed) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<PermissionPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(HitboxGuard.MODID, "permission"));

        /**
         * Writes controlled, then allowed, as one boolean each; the decoder reads them in the same
         * order into the record constructor.
         */
        public static final StreamCodec<ByteBuf, PermissionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, PermissionPayload::controlled,
            ByteBufCodecs.BOOL, PermissionPayload::allowed,
            PermissionPayload::new
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
