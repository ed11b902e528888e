/*
 * An item that carries a text blob of stored gate coordinates as a data component. getProperties
 * and setProperties read and write that component. The tooltip parses the text with
 * NVLPGCoordinateStore only when it is non-empty.
 */
package hu.tornetia.nvlportalgates.neoforge.Items;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGCoordinateStore;
import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLItem;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLDataComponentRegistry;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class NVLItemPGCoordinateStorage extends NVLItem {

    public NVLItemPGCoordinateStorage(Item.Properties props) {
        super(props);
    }

    /**
     * Holds one string field; CODEC writes it under the key data when saved, and NETWORK_CODEC
     * sends it as UTF-8 for syncing.
     */
    public record NVLItemPGCSProperties(String data) {
        public static final Codec<NVLItemPGCSProperties> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.STRING.fieldOf("data").forGetter(NVLItemPGCSProperties::data)
                ).apply(instance, NVLItemPGCSProperties::new)
        );
        public static final StreamCodec<RegistryFriendlyByteBuf, NVLItemPGCSProperties> NETWORK_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8,
                NVLItemPGCSProperties::data,
                NVLItemPGCSProperties::new
        );
        public static final NVLItemPGCSProperties DEFAULT = new NVLItemPGCSProperties("");
    }

    /**
     * A stack that never had the component gets DEFAULT instead of null.
     */
    public static NVLItemPGCSProperties getProperties(ItemStack stack) {
        return stack.getOrDefault(NVLDataComponentRegistry.PGCS_PROPERTIES.get(), NVLItemPGCSProperties.DEFAULT);
    }

    /**
     * Replaces the whole value, since the record has no partial update.
     */
    public static void setProperties(ItemStack stack, NVLItemPGCSProperties properties) {
        stack.set(NVLDataComponentRegistry.PGCS_PROPERTIES.get(), properties);
    }

    @Override
    protected void appendHoverTextEvent(ItemStack pStack, Item.TooltipContext pContext, List<Component> pTooltipComponents) {
        super.appendHoverTextEvent(pStack, pContext, pTooltipComponents);
        NVLItemPGCSProperties data = getProperties(pStack);
        // Skips parsing for blank data, which DEFAULT also has, so a fresh item shows only the
        // base tooltip.
        if (!data.data.isEmpty()) {
            NVLPGCoordinateStore cs = new NVLPGCoordinateStore(data.data);
            cs.getToolTip(pTooltipComponents);
        }
    }
}
