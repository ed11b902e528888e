/*
 * Runs the mod's common, side-independent setup when the loader initializes it, calling each
 * registry in a fixed sequence: creative tab, items, data components, block item-group
 * memberships, block entities, menus, sounds, then network messages. Each step is a static call
 * with no return value, and NVLPortalGatesClient holds the client-only counterpart.
 */
package hu.tornetia.nvlportalgates.fabric;

import hu.tornetia.nvlportalgates.fabric.components.NVLItemGroup;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockEntityRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockMenuRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLDataComponentsRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLItemRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLNetworkMessageHandler;
import hu.tornetia.nvlportalgates.fabric.setup.NVLSoundRegistry;

import net.fabricmc.api.ModInitializer;

public class NVLPortalGates implements ModInitializer {


    @Override
    public void onInitialize() {
        //Creative tabs
        NVLItemGroup.register();

        // Items
        NVLItemRegistry.Init();

        // Data components (Needed by some items)
        NVLDataComponentsRegistry.register();

        //Register Blocks to item group
        NVLBlockRegistry.registerItemGroupMemberships();

        // BlockEntities
        NVLBlockEntityRegistry.register();

        // GUI
        NVLBlockMenuRegistry.register();

        // Sounds
        NVLSoundRegistry.register();

        // Network messages
        NVLNetworkMessageHandler.init();
    }
}
