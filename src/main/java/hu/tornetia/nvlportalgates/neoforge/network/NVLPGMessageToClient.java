/*
 * Payload sent to clients carrying a block position, a name, stored coordinates and storage data
 * as strings. The stream codec writes and reads the fields in declaration order, which must match
 * the record constructor, and TYPE gives the channel id under the mod namespace.
 */
package hu.tornetia.nvlportalgates.neoforge.network;

import hu.tornetia.nvlportalgates.neoforge.setup.NVLConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public record NVLPGMessageToClient(BlockPos pos, String name, String storedCoordinates, String storageData) implements CustomPacketPayload {
    public static final Type<NVLPGMessageToClient> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(NVLConfig.MOD_ID, "gtb_to_client"));

    /**
     * This field order is the wire format, so both ends must use this same codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, NVLPGMessageToClient> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, NVLPGMessageToClient::pos,
            ByteBufCodecs.STRING_UTF8, NVLPGMessageToClient::name,
            ByteBufCodecs.STRING_UTF8, NVLPGMessageToClient::storedCoordinates,
            ByteBufCodecs.STRING_UTF8, NVLPGMessageToClient::storageData,
            NVLPGMessageToClient::new
    );

    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
