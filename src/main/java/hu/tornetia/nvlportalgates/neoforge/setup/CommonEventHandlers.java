/*
 * Sets up registrations for both sides. Init attaches every deferred register to the mod bus, and
 * the subscribed methods forward payload handler registration and creative tab filling to their
 * registries.
 */
package hu.tornetia.nvlportalgates.neoforge.setup;

import hu.tornetia.nvlportalgates.neoforge.components.NVLItemGroup;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@EventBusSubscriber(modid = NVLConfig.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
@SuppressWarnings("unused")
public class CommonEventHandlers {
    public static void Init(IEventBus bus) {
        // Init must run while the mod bus still accepts listeners, before the registry events
        // fire.
        NVLDataComponentRegistry.register(bus);
        NVLItemRegistry.register(bus);
        NVLBlockRegistry.register(bus);
        NVLBlockEntityRegistry.register(bus);
        NVLBlockMenuRegistry.register(bus);

        NVLSoundRegistry.register(bus);

        NVLItemGroup.register(bus);
    }

    @SubscribeEvent
    public static void RegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        NVLNetworkMessageHandler.init(event);
    }

    @SubscribeEvent
    public static void AddCreative(BuildCreativeModeTabContentsEvent event) {
        NVLBlockRegistry.AddCreative(event);
        NVLItemRegistry.AddCreative(event);
    }
}
