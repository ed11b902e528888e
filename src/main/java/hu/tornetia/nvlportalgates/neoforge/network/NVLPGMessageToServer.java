/*
 * Payload sent to the server with a block position, a command string and a name, encoded in that
 * order by the stream codec. The server handler acts on the player's open controller menu, so pos
 * travels over the wire but is not read there.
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

public record NVLPGMessageToServer(BlockPos pos, String command, String name) implements CustomPacketPayload {

    public static final Type<NVLPGMessageToServer> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(NVLConfig.MOD_ID, "pg_to_server"));

    /**
     * Adding a field means adding it here in constructor order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, NVLPGMessageToServer> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, NVLPGMessageToServer::pos,
            ByteBufCodecs.STRING_UTF8, NVLPGMessageToServer::command,
            ByteBufCodecs.STRING_UTF8, NVLPGMessageToServer::name,
            NVLPGMessageToServer::new
    );

    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
