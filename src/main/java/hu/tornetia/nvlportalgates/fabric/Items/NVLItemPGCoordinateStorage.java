/*
 * Stores a coordinate text on an item stack through a data component and shows it in the item's
 * tooltip. getProperties and setProperties are the only access paths to the component. The hover
 * text decodes the stored text with NVLPGCoordinateStore only when it is non-empty.
 */
package hu.tornetia.nvlportalgates.fabric.Items;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGCoordinateStore;
import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLItem;
import hu.tornetia.nvlportalgates.fabric.setup.NVLDataComponentsRegistry;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

public class NVLItemPGCoordinateStorage extends NVLItem {

    /**
     * Component value holding the raw text; the codec maps it to a single field named data.
     */
    public record NVLItemPGCSProperties(String data) {
        public static final Codec<NVLItemPGCSProperties> CODEC = RecordCodecBuilder.create(builder -> builder.group(
                Codec.STRING.fieldOf("data").forGetter(NVLItemPGCSProperties::data)
        ).apply(builder, NVLItemPGCSProperties::new));

        /**
         * Fallback for stacks that lack the component; its empty text means no coordinates are
         * shown.
         */
        public static final NVLItemPGCSProperties DEFAULT = new NVLItemPGCSProperties("");
    }

    public static NVLItemPGCSProperties getProperties(class_1799 stack) {
        return stack.method_57825(NVLDataComponentsRegistry.PGCS_PROPERTIES, NVLItemPGCSProperties.DEFAULT);
    }

    public static void setProperties(class_1799 stack, NVLItemPGCSProperties properties) {
        stack.method_57379(NVLDataComponentsRegistry.PGCS_PROPERTIES, properties);
    }

    @Override
    protected void appendHoverTextEvent(class_1799 stack, List<class_2561> components) {
        super.appendHoverTextEvent(stack, components);

        NVLItemPGCSProperties props = getProperties(stack);

        // Skips parsing for the default empty value, so a stack that was never written shows only
        // the base hover lines.
        if (!props.data.isEmpty()) {
            NVLPGCoordinateStore store = new NVLPGCoordinateStore(props.data);
            store.getToolTip(components);
        }
    }
}
