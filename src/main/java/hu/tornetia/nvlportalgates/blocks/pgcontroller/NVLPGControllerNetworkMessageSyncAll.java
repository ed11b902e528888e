/*
 * Server-to-client packet that pushes a controller's name, stored coordinate text and storage data
 * to the client-side block entity at the given position. The base class serializes the position
 * and two strings, and this class appends the storage data after them. On arrival, the client
 * level's block entity at that position receives all three values, and a type mismatch or a
 * missing level is only logged.
 */
package hu.tornetia.nvlportalgates.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.components.base_classes.NVLNetworkMessageClient;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class NVLPGControllerNetworkMessageSyncAll extends NVLNetworkMessageClient {


    protected final String fStorageData;

    public NVLPGControllerNetworkMessageSyncAll(BlockPos p, String name, String storedCoordinates, String storageData) {
        // storedCoordinates is passed in the base class's command position, so it travels as
        // fCommand. handleClient passes it back out as the second argument of setFromServer.
        super(p, storedCoordinates, name);
        fStorageData = storageData;
    }

    public NVLPGControllerNetworkMessageSyncAll(FriendlyByteBuf buf) {
        super(buf);
        // The read order must match encode: the base fields first, then this string.
        fStorageData = buf.readUtf();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        super.encode(buf);
        buf.writeUtf(fStorageData);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void handleClient(CustomPayloadEvent.Context context) {
        Level world = Minecraft.getInstance().level;
        if (world != null) {
            if (world.isClientSide) {
                BlockEntity be = world.getBlockEntity(fPos);
                if (be instanceof NVLPGControllerBlockEntity) {
                    ((NVLPGControllerBlockEntity)be).setFromServer(fName, fCommand, fStorageData);
                } else {
                    logLine("Menu is NULL or not the correct instance");
                }
            } else {
                logLine("Level is NOT Client side");
            }
        } else {
            logLine("World is NULL");
        }
        // The packet is marked handled even when the lookup fails, so a missing or wrong block
        // entity is only logged.
        context.setPacketHandled(true);
    }
}
