/*
 * Sets up the mod's custom packets and offers send helpers for both directions. init() registers
 * the payload type and codec for each direction, then the server-side handler. Client handlers are
 * registered separately through registerClientHandlers(), which belongs in client setup.
 */
package hu.tornetia.nvlportalgates.fabric.setup;

import hu.tornetia.nvlportalgates.fabric.network.NVLPGCNetworkMessageToClients;
import hu.tornetia.nvlportalgates.fabric.network.NVLPGCNetworkMessageToServer;
import hu.tornetia.nvlportalgates.fabric.network.NVLPGCNetworkMsgHandlerClient;
import hu.tornetia.nvlportalgates.fabric.network.NVLPGCNetworkMsgHandlerServer;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public class NVLNetworkMessageHandler {

    public static void init() {
        PayloadTypeRegistry.playC2S().register(NVLPGCNetworkMessageToServer.ID, NVLPGCNetworkMessageToServer.CODEC);
        PayloadTypeRegistry.playS2C().register(NVLPGCNetworkMessageToClients.ID, NVLPGCNetworkMessageToClients.CODEC);
        registerServerHandlers();
    }

    /**
     * Only usable on the client side, since it goes through the client networking API.
     */
    public static void sendToServer(class_8710 msg) {
        ClientPlayNetworking.send(msg);
    }

    public static void sendToAllClients(class_8710 msg, class_3218 level) {
        // The list comes from the level's server rather than from the level itself, so every
        // connected player in it receives the message, not just those in this level.
        List<class_3222> playerList = level.method_8503().method_3760().method_14571();

        for (class_3222 player : playerList) {
            ServerPlayNetworking.send(player, msg);
        }
    }

    public static void sendToClient(class_3222 serverPlayer, class_8710 msg) {
        ServerPlayNetworking.send(serverPlayer, msg);
    }
    
    private static void registerServerHandlers() {
        NVLPGCNetworkMsgHandlerServer.registerServerHandler();
    }

    public static void registerClientHandlers() {
        NVLPGCNetworkMsgHandlerClient.registerClientHandler();
    }
}
