/*
 * Base for network messages that carry a block position, a command string and a name. One
 * constructor builds a message to send, and the other rebuilds it from a received buffer. encode
 * writes the fields in the order that the buffer constructor reads them. handle routes each
 * message to the server or client handler that a subclass supplies.
 */
package hu.tornetia.nvlportalgates.components.abstract_classes;

import hu.tornetia.nvlportalgates.NVLPortalGates;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public abstract class NVLNetworkMessageBaseAbstract {
    protected final BlockPos fPos;
    protected final String fCommand;
    protected final String fName;

    public NVLNetworkMessageBaseAbstract(BlockPos p, String command, String name){
        fPos =p;
        fCommand =command;
        fName =name;
    }

    /**
     * Reads position, then command, then name; this order must stay matched with encode, or the
     * fields will be misread.
     */
    public NVLNetworkMessageBaseAbstract(FriendlyByteBuf buf){
        fPos = buf.readBlockPos();
        fCommand =buf.readUtf();
        fName=buf.readUtf();
    }

    protected void logLine(String msg){
        // Tags the line with the runtime subclass name, so logs show the concrete message type.
        NVLPortalGates.nvlLogger.logLine(this.getClass().getSimpleName(),msg);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeBlockPos(fPos);
        buffer.writeUtf(fCommand);
        buffer.writeUtf(fName);
    }

    public void handle(CustomPayloadEvent.Context context) {
        if (context.isServerSide()){
            handleServer(context);
        }else{
            handleClient(context);
        }
    }

    protected abstract void handleServer(CustomPayloadEvent.Context context);
    protected abstract void handleClient(CustomPayloadEvent.Context context);
}
