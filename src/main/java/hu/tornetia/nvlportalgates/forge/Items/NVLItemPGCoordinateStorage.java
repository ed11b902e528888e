/*
 * Stores one string on an item stack as a data component and, when that string is not empty, turns
 * it into tooltip lines through NVLPGCoordinateStore. The nested record carries both a persistent
 * codec and a network codec, each covering only the data field. getProperties and setProperties
 * read and write the record through the registered PGCS_PROPERTIES component, and a stack without
 * it reads as the empty-string default.
 */
package hu.tornetia.nvlportalgates.forge.Items;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import hu.tornetia.nvlportalgates.forge.blocks.pgcontroller.NVLPGCoordinateStore;
import hu.tornetia.nvlportalgates.forge.components.base_classes.NVLItem;
import hu.tornetia.nvlportalgates.forge.setup.NVLDataComponentRegistry;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.NotNull;

public class NVLItemPGCoordinateStorage extends NVLItem {
	/**
	 * Both codecs encode only the data string, so a new field must be added to the CODEC group and
	 * to the NETWORK_CODEC composite together.
	 */
	public record NVLItemPGCSProperties(String data) {
		public static final Codec<NVLItemPGCSProperties> CODEC = RecordCodecBuilder.create(builder -> builder.group(
				Codec.STRING.fieldOf("data").forGetter(NVLItemPGCSProperties::data)
		).apply(builder, NVLItemPGCSProperties::new));
		public static final StreamCodec<RegistryFriendlyByteBuf, NVLItemPGCSProperties> NETWORK_CODEC = StreamCodec.composite(
				ByteBufCodecs.STRING_UTF8, NVLItemPGCSProperties::data,
				NVLItemPGCSProperties::new
		);

		public static final NVLItemPGCSProperties DEFAULT = new NVLItemPGCSProperties("");
	}

	public static NVLItemPGCSProperties getProperties(ItemStack stack) {
		return stack.getOrDefault(NVLDataComponentRegistry.PGCS_PROPERTIES.get(), NVLItemPGCSProperties.DEFAULT);
	}
	public static void setProperties(ItemStack stack, NVLItemPGCSProperties properties) {
		stack.set(NVLDataComponentRegistry.PGCS_PROPERTIES.get(), properties);
	}

	public NVLItemPGCoordinateStorage(Properties pProperties) {
		// Forces a stack size of one, whatever the caller's properties say.
		super(pProperties.stacksTo(1));
	}

	@Override
	public void appendHoverText(@NotNull ItemStack pStack, @NotNull TooltipContext pContext, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pTooltipFlag) {
		super.appendHoverText(pStack, pContext, pTooltipComponents, pTooltipFlag);

		NVLItemPGCSProperties props = getProperties(pStack);
		// An empty string, which is also the default, means nothing is stored, so no
		// NVLPGCoordinateStore is built and no lines are added.
		if (!props.data.isEmpty()) {
			NVLPGCoordinateStore store = new NVLPGCoordinateStore(props.data);
			store.getToolTip(pTooltipComponents);
		}
	}
}
