/*
 * Registers the server receiver for commands from clients. Each message runs on the server
 * executor, resolves its target from the sending player's open controller menu, and passes the
 * player, command and name to that block entity; anything else is logged and ignored.
 */
package hu.tornetia.nvlportalgates.fabric.network;

import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGControllerMenu;
import hu.tornetia.nvlportalgates.fabric.setup.NVLConfig;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2586;

public class NVLPGCNetworkMsgHandlerServer {

    /**
     * Every log line from this handler uses the same module tag in the shared log.
     */
    private static void logStatic(String msg){
        NVLConfig.nvlLogger.logLine("NVLPCGNetworkMessageHandlerServer", msg);
    }

    public static void registerServerHandler(){
        ServerPlayNetworking.registerGlobalReceiver(NVLPGCNetworkMessageToServer.ID, (msg, context) -> {
            context.server().execute(() -> {
                class_1937 world = context.player().method_37908();
                if (world != null) {
                    // the controller behind the sender's open menu, not the one at msg.pos()
                    class_2586 blockEntity = (context.player().field_7512 instanceof NVLPGControllerMenu menu) ? menu.be : null;
                    // With no controller menu open the value is null and the command is dropped,
                    // so commands reach only a block whose menu the sender has open.
                    if (blockEntity instanceof NVLPGControllerBlockEntity cbe) {
                        cbe.setFromClient(context.player(), msg.command(), msg.name());
                    } else {
                        logStatic("Handler: be is NULL or not the correct instance");
                    }
                } else {
                    logStatic("Handler: world is NULL");
                }
            });
        });
    }
}
