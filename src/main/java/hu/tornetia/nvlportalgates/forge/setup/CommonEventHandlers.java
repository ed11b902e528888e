/*
 * Attaches the mod's deferred registers to the mod event bus, sets up networking during common
 * setup, and adds the mod's blocks and items to creative tabs.
 */
package hu.tornetia.nvlportalgates.forge.setup;

import hu.tornetia.nvlportalgates.forge.components.NVLItemGroup;

import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "nvlportalgates", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CommonEventHandlers {

    /**
     * Expects the mod event bus so that each deferred register receives its registration events.
     * If a register is left out here, its entries never exist.
     */
    public static void Init(IEventBus bus) {
        NVLDataComponentRegistry.register(bus);
        NVLItemRegistry.register(bus);
        NVLBlockRegistry.register(bus);
        NVLBlockEntityRegistry.register(bus);
        NVLBlockMenuRegistry.register(bus);
        NVLSoundRegistry.register(bus);
        NVLItemGroup.register(bus);
    }


    @SubscribeEvent
    public static void CommonSetup(FMLCommonSetupEvent event)
    {
        // Network setup is deferred to the main thread, after the parallel setup work.
        event.enqueueWork( () -> {
                NVLNetworkMessageHandler.init();
            }
        );
    }

    @SubscribeEvent
    public static void AddCreative(final BuildCreativeModeTabContentsEvent event) {
        NVLBlockRegistry.AddCreative(event);
        NVLItemRegistry.AddCreative(event);
    }
}
