/*
 * Mod entry point: takes the mod event bus from the loading context, registers this instance on
 * the Forge event bus so its @SubscribeEvent methods receive events, and passes the mod bus to
 * CommonEventHandlers.Init.
 */
package hu.tornetia.nvlportalgates.forge;

import hu.tornetia.nvlportalgates.forge.setup.CommonEventHandlers;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("nvlportalgates")
public class NVLPortalGates {
	@SuppressWarnings("removal")
	public NVLPortalGates(FMLJavaModLoadingContext context) {
		IEventBus modEventBus = context.getModEventBus();

		MinecraftForge.EVENT_BUS.register(this);
		CommonEventHandlers.Init(modEventBus);
	}

	@SubscribeEvent
	public void onServerStarting(ServerStartingEvent event) {

	}
}
