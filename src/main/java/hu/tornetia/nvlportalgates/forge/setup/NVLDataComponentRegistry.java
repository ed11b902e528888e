/*
 * Registers the one item data component that stores a coordinate-storage item's properties. It
 * goes through a deferred register, which only creates the component once register has attached it
 * to the mod event bus.
 */
package hu.tornetia.nvlportalgates.forge.setup;

import hu.tornetia.nvlportalgates.forge.Items.NVLItemPGCoordinateStorage;

import java.util.function.UnaryOperator;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class NVLDataComponentRegistry {

    private static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, NVLConfig.MOD_ID);

    public static void register(IEventBus eventbus) {
        DATA_COMPONENT_TYPES.register(eventbus);
    }

    /**
     * CODEC saves the value, NETWORK_CODEC syncs it to clients, and cacheEncoding keeps encoded
     * results so the same value isn't re-encoded each time.
     */
    public static final RegistryObject<DataComponentType<NVLItemPGCoordinateStorage.NVLItemPGCSProperties>> PGCS_PROPERTIES = register(
            builder ->
                    builder.persistent(NVLItemPGCoordinateStorage.NVLItemPGCSProperties.CODEC)
                            .networkSynchronized(NVLItemPGCoordinateStorage.NVLItemPGCSProperties.NETWORK_CODEC)
                            .cacheEncoding()
    );

    /**
     * Applies the caller's settings to a fresh builder lazily, when the registry fires; every call
     * uses the fixed id pgcs_properties.
     */
    private static <T> RegistryObject<DataComponentType<T>> register(UnaryOperator<DataComponentType.Builder<T>> build) {
        return DATA_COMPONENT_TYPES.register("pgcs_properties", () -> build.apply(DataComponentType.builder()).build());
    }
}
