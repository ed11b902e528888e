/*
 * Registers the mod's two custom network payloads with NeoForge and wraps sending them. During the
 * payload-registration event, init binds one client-bound and one server-bound payload type to its
 * codec and handler. The send helpers then pass any payload to PacketDistributor, which only works
 * for payload types registered here.
 */
package hu.tornetia.nvlportalgates.neoforge.setup;

import hu.tornetia.nvlportalgates.neoforge.network.NVLMessageHandlers;
import hu.tornetia.nvlportalgates.neoforge.network.NVLPGMessageToClient;
import hu.tornetia.nvlportalgates.neoforge.network.NVLPGMessageToServer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NVLNetworkMessageHandler {
    /**
     * Every payload in this namespace carries this version, and the client and server need
     * matching values for the payloads to be accepted.
     */
    private static final String PROTOCOL_VERSION = "767";

    public static void init(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("nvlportalgates").versioned(PROTOCOL_VERSION);
        // Play phase only: this payload is encoded on the server and its handler runs on the
        // receiving client.
        registrar.playToClient(
                NVLPGMessageToClient.TYPE, NVLPGMessageToClient.STREAM_CODEC, NVLMessageHandlers::handleGPMessageOnClient);
        registrar.playToServer(
                NVLPGMessageToServer.TYPE, NVLPGMessageToServer.STREAM_CODEC, NVLMessageHandlers::handleGPMessageOnServer);
    }

    public static void sendToServer(CustomPacketPayload msg) {
        PacketDistributor.sendToServer(msg);
    }

    public static void sendToAllClients(CustomPacketPayload msg) {
        // Goes to every player connected to the server, with no filtering by dimension or
        // distance.
        PacketDistributor.sendToAllPlayers(msg);
    }
}
