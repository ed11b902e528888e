/*
 * On client setup, registers the mod's menu screens through enqueueWork, so the work runs on the
 * main thread after the parallel setup phase.
 */
package hu.tornetia.nvlportalgates.forge.setup;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "nvlportalgates", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEventHandlers {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(NVLBlockMenuRegistry::registerScreens);
    }
}
