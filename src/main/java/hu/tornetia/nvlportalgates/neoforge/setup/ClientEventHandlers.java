/*
 * Mod bus listener registered only for the client distribution; it hands the menu screen
 * registration event to the block menu registry, which binds screens to menu types.
 */
package hu.tornetia.nvlportalgates.neoforge.setup;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = NVLConfig.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEventHandlers {
    @SubscribeEvent
    private static void RegisterMenuScreens(RegisterMenuScreensEvent event) {
        NVLBlockMenuRegistry.registerScreens(event);
    }
}
