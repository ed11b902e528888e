/*
 * Performs client-only registration on top of the common setup: menu screens, handlers for
 * messages sent from the server, and the occlusion settings applied by
 * NVLBlockRegistry.AddOcclusion.
 */
package hu.tornetia.nvlportalgates.fabric;

import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockMenuRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLNetworkMessageHandler;

import net.fabricmc.api.ClientModInitializer;

public class NVLPortalGatesClient implements ClientModInitializer {

    // Only client/screen side specific registrations
    @Override
    public void onInitializeClient() {
        // GUI
        NVLBlockMenuRegistry.registerClient();

        // Server to client messages
        NVLNetworkMessageHandler.registerClientHandlers();

        // Occlusion
        NVLBlockRegistry.AddOcclusion();
    }
}
