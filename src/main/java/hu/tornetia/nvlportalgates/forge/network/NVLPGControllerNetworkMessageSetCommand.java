/*
 * Client-to-server message that applies a command and a name to the controller block entity behind
 * the sender's open controller menu. The target comes from the player's current menu, not from the
 * encoded position, so the packet only takes effect while that menu is open. In any other case it
 * logs the reason and leaves the packet unhandled.
 */
package hu.tornetia.nvlportalgates.forge.network;

import hu.tornetia.nvlportalgates.forge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.forge.blocks.pgcontroller.NVLPGControllerMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class NVLPGControllerNetworkMessageSetCommand extends NVLNetworkMessageServer {
    public NVLPGControllerNetworkMessageSetCommand(BlockPos p, String command, String name) {
        super(p, command, name);
    }

    public NVLPGControllerNetworkMessageSetCommand(FriendlyByteBuf buf) {
        super(buf);
    }

    @Override
    protected void handleServer(CustomPayloadEvent.Context context) {
        if (context.getSender() != null) {
            AbstractContainerMenu c = context.getSender().containerMenu;
            if (c instanceof NVLPGControllerMenu) {
                // The cast relies on the menu's be field always holding a controller block entity.
                NVLPGControllerBlockEntity be = (NVLPGControllerBlockEntity) ((NVLPGControllerMenu)c).be;
                be.setFromClient(context.getSender(), fCommand, fName);
                context.setPacketHandled(true);
            } else {
                logLine("Menu is not the correct instance type or NULL");
            }
        } else {
            logLine("Sender is NULL");
        }
    }
}
