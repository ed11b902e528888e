/*
 * Base class for mod network messages that carry a block position, a command string and a name.
 * The buffer constructor must read the fields in the same order that encode writes them: position,
 * command, then name. handle dispatches to the subclass hook for whichever side received the
 * packet.
 */
package hu.tornetia.nvlportalgates.forge.network;

import hu.tornetia.nvlportalgates.forge.setup.NVLConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public abstract class NVLNetworkMessageBaseAbstract {
    protected final BlockPos fPos;
    protected final String fCommand;
    protected final String fName;

    public NVLNetworkMessageBaseAbstract(BlockPos p, String command, String name) {
        fPos = p;
        fCommand = command;
        fName = name;
    }

    public NVLNetworkMessageBaseAbstract(FriendlyByteBuf buf) {
        fPos = buf.readBlockPos();
        fCommand = buf.readUtf();
        fName = buf.readUtf();
    }

    /**
     * Tags each log entry with the concrete message class name rather than this base class's name.
     */
    protected void logLine(String message) {
        NVLConfig.nvlLogger.logLine(this.getClass().getSimpleName(), message);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBlockPos(fPos);
        buf.writeUtf(fCommand);
        buf.writeUtf(fName);
    }

    public void handle(final CustomPayloadEvent.Context context) {
        if (context.isServerSide()) {
            handleServer(context);

        } else {
            handleClient(context);
        }
    }

    protected abstract void handleServer(CustomPayloadEvent.Context context);
    protected abstract void handleClient(CustomPayloadEvent.Context context);
}
