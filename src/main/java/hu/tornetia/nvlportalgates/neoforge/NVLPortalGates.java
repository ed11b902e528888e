/*
 * Mod entry point: the constructor subscribes this instance to the game event bus and hands the
 * mod event bus to the common setup handlers.
 */
package hu.tornetia.nvlportalgates.neoforge;

import hu.tornetia.nvlportalgates.neoforge.setup.CommonEventHandlers;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@Mod("nvlportalgates")
public class NVLPortalGates {

    public NVLPortalGates(IEventBus modEventBus, ModContainer modContainer) {
        NeoForge.EVENT_BUS.register(this);
        CommonEventHandlers.Init(modEventBus);
    }

    /**
     * Received because of the register call in the constructor; it does nothing.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {}
}
