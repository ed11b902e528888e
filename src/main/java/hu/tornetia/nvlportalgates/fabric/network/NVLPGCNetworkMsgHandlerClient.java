/*
 * Registers the client receiver for controller updates sent by the server. Each message is queued
 * on the client executor, the block entity at the message's position is looked up in the loaded
 * client world, and if it is a controller its fields are overwritten with the server's values; a
 * missing world or a mismatched block entity is only logged.
 */
package hu.tornetia.nvlportalgates.fabric.network;

import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.fabric.setup.NVLConfig;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2586;

public class NVLPGCNetworkMsgHandlerClient {

    public static void registerClientHandler(){
        ClientPlayNetworking.registerGlobalReceiver(NVLPGCNetworkMessageToClients.ID, (msg, context) -> {
            context.client().execute(() -> {
                class_1937 world = context.client().field_1687;
                if (world != null) {
                    class_2586 blockEntity = world.method_8321(msg.pos());
                    // If the chunk is not loaded or the block there is no longer a controller, the
                    // update is dropped with a log line.
                    if (blockEntity instanceof NVLPGControllerBlockEntity cbe) {
                        cbe.setFromServer(msg.name(), msg.storedCoordinates(), msg.storageData(), msg.state());
                    } else {
                        NVLConfig.nvlLogger.logLine("NVLPGCNetworkMessageToClients", "Handler: be is NULL or not the correct instance");
                    }
                } else {
                    NVLConfig.nvlLogger.logLine("NVLPGCNetworkMessageToClients", "Handler: world is NULL");
                }
            });
        });
    }
}
