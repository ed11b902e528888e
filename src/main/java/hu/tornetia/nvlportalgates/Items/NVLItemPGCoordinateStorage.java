/*
 * Item that stores one string as a data component on its stack. The nested record defines that
 * payload with a save codec and a network codec. The static getProperties and setProperties read
 * and write the payload through the PGCS_PROPERTIES component type, so callers never handle the
 * component directly.
 */
package hu.tornetia.nvlportalgates.Items;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import hu.tornetia.nvlportalgates.Setup.NVLDataComponentRegistry;
import hu.tornetia.nvlportalgates.components.base_classes.NVLItem;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class NVLItemPGCoordinateStorage extends NVLItem {

  public NVLItemPGCoordinateStorage(Item.Properties props) {
    super(props);
  }

    /**
     * Immutable payload, so changing the stored string means building a new record and passing it
     * to setProperties.
     */
    public record NVLItemPGCSProperties(String data) {
        public static final Codec<NVLItemPGCSProperties> CODEC = RecordCodecBuilder.create(ins ->
                ins.group(
                        Codec.STRING.fieldOf("data").forGetter(NVLItemPGCSProperties::data)
                )
                        .apply(ins, NVLItemPGCSProperties::new));

        /**
         * On the wire it is a single UTF-8 string, the same single field that CODEC saves under
         * the key data.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, NVLItemPGCSProperties> NETWORK_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8,
                        NVLItemPGCSProperties::data,
                        NVLItemPGCSProperties::new
        );

        /**
         * Fallback returned by getProperties for stacks that never had the component set.
         */
        public static final NVLItemPGCSProperties DEFAULT = new NVLItemPGCSProperties("");
        }

        public static NVLItemPGCSProperties getProperties(ItemStack stack){
        return stack.getOrDefault(NVLDataComponentRegistry.PGCS_PROPERTIES.get(),NVLItemPGCSProperties.DEFAULT);
        }

        /**
         * Replaces whatever value the stack held before.
         */
        public static void setProperties(ItemStack stack, NVLItemPGCSProperties properties){
        stack.set(NVLDataComponentRegistry.PGCS_PROPERTIES.get(), properties);
        }

}
