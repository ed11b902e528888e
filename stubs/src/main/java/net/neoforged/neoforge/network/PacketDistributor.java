/* Stand-in for NeoForge's PacketDistributor: encodes a registered payload with its codec and has the other side decode and handle it on its own thread. */
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class PacketDistributor {
    /**
     * Runs the handler for the first player on the server, without a client connection.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sp = server.getPlayers().get(0);
        Runnable r = deliver(payload, true, sp);
        server.runAndWait(r);
    }

    /**
     * Each delivery goes to the local client player, once per server player.
     */
    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... others) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        for (ServerPlayer ignored : server.getPlayers()) {
            Runnable r = deliver(payload, false, null);
            server.toClient(r);
        }
    }

    /**
     * Encodes now; the returned task decodes and handles it on the receiving side
     */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> Runnable deliver(T payload, boolean toServer, Player receiver) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (reg == null || reg.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to the " + (toServer ? "server" : "client"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        reg.codec().encode(buf, payload);
        return () -> {
            T decoded = reg.codec().decode(buf);
            Player p = receiver != null ? receiver : Minecraft.getInstance().player;
            reg.handler().handle(decoded, () -> p);
        };
    }
}
