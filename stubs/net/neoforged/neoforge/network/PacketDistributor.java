// Tient lieu du PacketDistributor de NeoForge.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    private PacketDistributor() {}

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void sendToPlayer(ServerPlayer player, T payload) {
        PayloadRegistrar.ToClient<T> registered = (PayloadRegistrar.ToClient<T>) PayloadRegistrar.TO_CLIENT.get(payload.type());
        ByteBuf buffer = Unpooled.buffer();
        // The payload is encoded and decoded in place rather than sent over a connection.
        registered.codec().encode(buffer, payload);
        T received = registered.codec().decode(buffer);
        System.out.println("[reseau] " + player.getScoreboardName() + " recoit " + received);
        if (player == Minecraft.getInstance().getConnection()) {
            registered.handler().accept(received, Runnable::run);
        }
    }
}
