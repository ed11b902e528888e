/*
 * Registers the one data component type that the coordinate storage item carries. It is saved with
 * its codec, synced to clients with its network codec, and its encoding is cached.
 */
package hu.tornetia.nvlportalgates.neoforge.setup;

import hu.tornetia.nvlportalgates.neoforge.Items.NVLItemPGCoordinateStorage;

import java.util.function.UnaryOperator;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class NVLDataComponentRegistry {
    private static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, NVLConfig.MOD_ID);

    public static void register(IEventBus eventBus) {
        DATA_COMPONENT_TYPES.register(eventBus);
    }

    /**
     * The helper fixes the id to "pgcs_properties" and takes only builder settings, so it serves
     * this single component.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<NVLItemPGCoordinateStorage.NVLItemPGCSProperties>> PGCS_PROPERTIES = register(
            builder -> builder.persistent(NVLItemPGCoordinateStorage.NVLItemPGCSProperties.CODEC)
                    .networkSynchronized(NVLItemPGCoordinateStorage.NVLItemPGCSProperties.NETWORK_CODEC)
                    .cacheEncoding());

    /**
     * The builder is applied inside the supplier, so the type is built only when the registry
     * event fires.
     */
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(UnaryOperator<DataComponentType.Builder<T>> builder) {
        return DATA_COMPONENT_TYPES.register("pgcs_properties", () -> builder.apply(DataComponentType.builder()).build());
    }
}
