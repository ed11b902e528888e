/*
 * Base class for packets meant for the client. It marks a packet handled when received on the
 * client and leaves it unhandled on the server, so subclasses override handleClient to act on the
 * data.
 */
package hu.tornetia.nvlportalgates.forge.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class NVLNetworkMessageClient extends NVLNetworkMessageBaseAbstract {
    public NVLNetworkMessageClient(BlockPos p, String command, String name) {
        super(p, command, name);
    }

    public NVLNetworkMessageClient(FriendlyByteBuf buf) {
        super(buf);
    }

    @Override
    protected void handleServer(CustomPayloadEvent.Context context) {
        context.setPacketHandled(false);
    }

    @Override
    protected void handleClient(CustomPayloadEvent.Context context) {
        context.setPacketHandled(true);
    }
}
