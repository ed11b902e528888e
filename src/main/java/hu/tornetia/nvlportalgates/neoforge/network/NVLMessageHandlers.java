/*
 * Handles the two controller payloads. The server side routes a client command to the block entity
 * behind the player's open controller menu. The client side pushes server data into the controller
 * block entity at the payload's position. Any mismatch is logged and the packet is dropped instead
 * of failing.
 */
package hu.tornetia.nvlportalgates.neoforge.network;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerMenu;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@SuppressWarnings("SpellCheckingInspection")
public class NVLMessageHandlers {
    private static void logStatic(String msg) {
        NVLConfig.nvlLogger.logLine("NVLMessageHandlers", msg);
    }
    public static void handleGPMessageOnServer(NVLPGMessageToServer data, IPayloadContext context){
        // The target comes from the sender's open menu, not from data.pos(), so a command only
        // reaches the controller whose screen that player has open; a closed or different menu is
        // logged and ignored.
        AbstractContainerMenu menu = context.player().containerMenu;
        if (menu instanceof NVLPGControllerMenu) {
            ((NVLPGControllerBlockEntity) ((NVLPGControllerMenu) menu).be).setFromClient((ServerPlayer)context.player(), data.command(), data.name());
        } else {
            logStatic("handleGPMessageOnServer: Menu is not the correct instance type or NULL:" + menu);
        }
    }
    public static void handleGPMessageOnClient(NVLPGMessageToClient data, IPayloadContext context) {
        // Only a client-side level reaches the client-only method below, which reads the global
        // client level.
        if (context.player().level().isClientSide()) {
            handleGPMessageClient(data, context);
        }
    }
    @OnlyIn(Dist.CLIENT)
    private static void handleGPMessageClient(NVLPGMessageToClient data, IPayloadContext context){
        Level world = Minecraft.getInstance().level;
        if (world != null) {
            if (world.isClientSide) {
                // Looks up the block entity at the position carried in the payload; a missing or
                // different block entity there is logged.
                BlockEntity entity=world.getBlockEntity(data.pos());
                if (entity instanceof NVLPGControllerBlockEntity) {
                    ((NVLPGControllerBlockEntity) entity).setFromServer(data.name(), data.storedCoordinates(), data.storageData());
                } else {
                    logStatic("handleGPMessageOnClient: Menu is NULL or not the correct instance");
                }
            } else {
                logStatic("handleGPMessageOnClient: Level is NOT Client side");
            }
        } else {
            logStatic("handleGPMessageOnClient: World is NULL");
        }
    }
}
