/* Stand-in for Minecraft's DataComponents: only CUSTOM_NAME, saved as {"text": s} or
   {"translate": key} (plus "color"), registered as minecraft:custom_name when first touched. */
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;

public class DataComponents {
    /**
     * Saves only the text or translation key and the colour, so siblings, translation arguments
     * and any other style are lost, unlike the game's component codec.
     */
    private static final Codec<Component> COMPONENT_CODEC = new Codec<>() {
        public Object encodeValue(Component c) {
            Map<String, Object> m = new LinkedHashMap<>();
            MutableComponent mc = (MutableComponent) c;
            if (mc.getKey() != null) m.put("translate", mc.getKey());
            else m.put("text", mc.getText());
            TextColor color = c.getStyle().getColor();
            if (color != null) m.put("color", color.getValue());
            return m;
        }

        public Component decodeValue(Object data) {
            if (!(data instanceof Map<?, ?> m)) throw new IllegalArgumentException("Not a component: " + data);
            MutableComponent c = m.containsKey("translate") ? Component.translatable((String) m.get("translate"))
                    : Component.literal(String.valueOf(m.get("text")));
            return m.get("color") instanceof Number n ? c.withColor(n.intValue()) : c;
        }
    };

    public static final DataComponentType<Component> CUSTOM_NAME = BuiltInRegistries.DATA_COMPONENT_TYPE.register(
            ResourceLocation.withDefaultNamespace("custom_name"),
            DataComponentType.<Component>builder().persistent(COMPONENT_CODEC).build());
}
