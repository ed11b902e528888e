/*
 * Owns the mod's single network channel. register declares the two packet types, each with its
 * direction, encoder, decoder and handler, and the two send helpers push a registered message over
 * the channel. Controller commands travel from client to server, and full sync messages go from
 * the server to every client. Both kinds of message are handled on the main thread, not the
 * network thread.
 */
package hu.tornetia.nvlportalgates.Setup;

import hu.tornetia.nvlportalgates.blocks.pgcontroller.NVLPGControllerNetworkMessageSetCommand;
import hu.tornetia.nvlportalgates.blocks.pgcontroller.NVLPGControllerNetworkMessageSyncAll;
import hu.tornetia.nvlportalgates.components.abstract_classes.NVLNetworkMessageBaseAbstract;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public class NVLMessageHandler {

    /**
     * Both sides must report exactly this value, or the version test rejects the channel.
     */
    private static final int PROTOCOL_VERSION = 764;

    private static final SimpleChannel INSTANCE = ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("nvlportalgates", "main"))
            .networkProtocolVersion(PROTOCOL_VERSION)
            .clientAcceptedVersions(Channel.VersionTest.exact(PROTOCOL_VERSION))
            .serverAcceptedVersions(Channel.VersionTest.exact(PROTOCOL_VERSION))
            .simpleChannel();

    /**
     * Must run before any message is sent, because a class not added here cannot be encoded.
     */
    public static void register(){
        // The decoder is the message's buffer constructor, so encode and that constructor must
        // handle the fields in the same order.
        INSTANCE.messageBuilder(NVLPGControllerNetworkMessageSetCommand.class,NetworkDirection.PLAY_TO_SERVER)
                .encoder(NVLNetworkMessageBaseAbstract::encode)
                .decoder(NVLPGControllerNetworkMessageSetCommand::new)
                .consumerMainThread(NVLNetworkMessageBaseAbstract::handle)
                .add();
        // Sync messages use their own encode, while command messages use the shared base encoder.
        INSTANCE.messageBuilder(NVLPGControllerNetworkMessageSyncAll.class,NetworkDirection.PLAY_TO_CLIENT)
                .encoder(NVLPGControllerNetworkMessageSyncAll::encode)
                .decoder(NVLPGControllerNetworkMessageSyncAll::new)
                .consumerMainThread(NVLNetworkMessageBaseAbstract::handle)
                .add();
    }

    /**
     * msg must be an instance of one of the classes registered above.
     */
    public static void sendToServer(Object msg){
        INSTANCE.send(msg, PacketDistributor.SERVER.noArg());
    }

    public static void sendToAllClients(Object msg){
        INSTANCE.send(msg, PacketDistributor.ALL.noArg());
    }


}
