/*
 * Handles Forge missing-mapping events for renamed entries. When a saved world names a block or
 * item that no longer exists, the old id is looked up in a list of known ids and remapped to the
 * current registry entry. Each from-list pairs by index with its to-list, so the two must keep the
 * same order and length. The to-lists are filled on the first event rather than when the class
 * loads, because the registry objects can only be resolved after registration.
 */
package hu.tornetia.nvlportalgates.forge.setup;

import java.util.ArrayList;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

@Mod.EventBusSubscriber(modid = "nvlportalgates", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MissingMappingsEvenHandler {
    /**
     * Old block ids. Index i maps to toBlock entry i, in the order column, controller, inter
     * controller, portal, inter portal.
     */
    private static final ArrayList<String> fromBlock = new ArrayList<>() {{
            add("nvlportalgates:nvl_block_pgcolumn");
            add("nvlportalgates:nvl_block_pgcontroller");
            add("nvlportalgates:nvl_block_pg_inter_controller");
            add("nvlportalgates:nvl_block_pgportal");
            add("nvlportalgates:nvl_block_pg_inter_portal");
        }
    };
    /**
     * Old item ids. The five block items come first, in the same order as fromBlock, then the logo
     * and pgcs items, each matched to toItem by index.
     */
    private static final ArrayList<String> fromItem = new ArrayList<>() {{
            add("nvlportalgates:nvl_block_pgcolumn");
            add("nvlportalgates:nvl_block_pgcontroller");
            add("nvlportalgates:nvl_block_pg_inter_controller");
            add("nvlportalgates:nvl_block_pgportal");
            add("nvlportalgates:nvl_block_pg_inter_portal");
            add("nvlportalgates:nvl_item_logo");
            add("nvlportalgates:nvl_item_pgcs");
        }
    };


    private static final ArrayList<Block> toBlock = new ArrayList<>();
    private static final ArrayList<Item> toItem = new ArrayList<>();


    @SubscribeEvent
    public static void HandleMigration(final MissingMappingsEvent event) {
        // The list is filled only once, and later events reuse the resolved entries.
        if (toBlock.isEmpty()) {
            toBlock.add(NVLBlockRegistry.BLOCK_PG_COLUMN.block.get());
            toBlock.add(NVLBlockRegistry.BLOCK_PG_CONTROLLER.block.get());
            toBlock.add(NVLBlockRegistry.BLOCK_PG_INTER_CONTROLLER.block.get());
            toBlock.add(NVLBlockRegistry.BLOCK_PG_PORTAL.block.get());
            toBlock.add(NVLBlockRegistry.BLOCK_PG_INTER_PORTAL.block.get());
        }



        if (toItem.isEmpty()) {
            toItem.add(NVLBlockRegistry.BLOCK_PG_COLUMN.blockItem.get());
            toItem.add(NVLBlockRegistry.BLOCK_PG_CONTROLLER.blockItem.get());
            toItem.add(NVLBlockRegistry.BLOCK_PG_INTER_CONTROLLER.blockItem.get());
            toItem.add(NVLBlockRegistry.BLOCK_PG_PORTAL.blockItem.get());
            toItem.add(NVLBlockRegistry.BLOCK_PG_INTER_PORTAL.blockItem.get());
            toItem.add(NVLItemRegistry.ITEM_LOGO.get());
            toItem.add(NVLItemRegistry.ITEM_PGCS.get());
        }


        // Blocks use getAllMappings, so missing keys from every namespace are logged, but only
        // listed ids are remapped. Items below are limited to the mod's own namespace.
        for (MissingMappingsEvent.Mapping<Block> m : event.getAllMappings(ForgeRegistries.BLOCKS.getRegistryKey())) {
            NVLConfig.nvlLogger.logLine("MissingMappingsEvent", "Block Key: " + m.getKey());
            // indexOf compares the full namespaced string. For example,
            // nvlportalgates:nvl_block_pgportal gives 3, which selects the portal block, while an
            // unlisted key gives -1 and is left alone.
            int i = fromBlock.indexOf(m.getKey().toString());
            if (i > -1) {
                m.remap(toBlock.get(i));
                NVLConfig.nvlLogger.logLine("MissingMappingsEvent", "  Remapped to: " + toBlock.get(i));
            }
        }
        for (MissingMappingsEvent.Mapping<Item> m : event.getMappings(ForgeRegistries.ITEMS.getRegistryKey(), "nvlportalgates")) {
            NVLConfig.nvlLogger.logLine("MissingMappingsEvent", "Item Key: " + m.getKey());
            int i = fromItem.indexOf(m.getKey().toString());
            if (i > -1) {
                m.remap(toItem.get(i));
                NVLConfig.nvlLogger.logLine("MissingMappingsEvent", "  Remapped to: " + toItem.get(i));
            }
        }

    }
}
