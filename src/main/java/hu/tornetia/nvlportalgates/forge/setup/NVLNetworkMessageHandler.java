/*
 * Sets up the mod's single network channel and sends messages over it. init must run before either
 * send method so both message types are known. A set-command message travels from client to server
 * and a sync-all message from server to client. Each is decoded through its constructor and
 * handled on the main thread of the receiving side.
 */
package hu.tornetia.nvlportalgates.forge.setup;

import hu.tornetia.nvlportalgates.forge.network.NVLNetworkMessageBaseAbstract;
import hu.tornetia.nvlportalgates.forge.network.NVLPGControllerNetworkMessageSetCommand;
import hu.tornetia.nvlportalgates.forge.network.NVLPGControllerNetworkMessageSyncAll;

import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public class NVLNetworkMessageHandler {

    /**
     * Client and server must both report exactly this value, or the connection is refused.
     */
    private static final int PROTOCOL_VERSION = 767;

    public static final SimpleChannel INSTANCE = ChannelBuilder.named(NVLConfig.getRL("main"))
            .networkProtocolVersion(PROTOCOL_VERSION)
            .serverAcceptedVersions(Channel.VersionTest.exact(PROTOCOL_VERSION))
            .clientAcceptedVersions(Channel.VersionTest.exact(PROTOCOL_VERSION))
            .simpleChannel();

    public static void init() {
        // The set-command message uses the shared base encoder; the sync-all message below
        // supplies its own.
        INSTANCE.messageBuilder(NVLPGControllerNetworkMessageSetCommand.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(NVLNetworkMessageBaseAbstract::encode)
                .decoder(NVLPGControllerNetworkMessageSetCommand::new)
                .consumerMainThread(NVLNetworkMessageBaseAbstract::handle)
                .add();
        INSTANCE.messageBuilder(NVLPGControllerNetworkMessageSyncAll.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(NVLPGControllerNetworkMessageSyncAll::encode)
                .decoder(NVLPGControllerNetworkMessageSyncAll::new)
                .consumerMainThread(NVLNetworkMessageBaseAbstract::handle)
                .add();
    }

    public static void sendToServer(Object msg) {
        // Sends from the client to the server it is connected to.
        INSTANCE.send(msg, PacketDistributor.SERVER.noArg());
    }

    public static void sendToAllClients(Object msg) {
        // Broadcasts to every connected player.
        INSTANCE.send(msg, PacketDistributor.ALL.noArg());
    }
}
