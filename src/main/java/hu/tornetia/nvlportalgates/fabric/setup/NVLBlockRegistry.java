/*
 * Registers the mod's blocks and gives a block item to each block whose getRegisterCreativeTab()
 * is true. The blocks and items are registered by static initializers at class load. Those block
 * items are added to the mod's creative tab later, by a listener that
 * registerItemGroupMemberships() attaches; the listener reads the collected BLOCK_ITEMS list when
 * the tab's entries are built. AddOcclusion() is client rendering setup for the two portal blocks.
 */
package hu.tornetia.nvlportalgates.fabric.setup;

import hu.tornetia.nvlportalgates.fabric.blocks.pgcolumn.NVLPGColumnBlock;
import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGControllerBlock;
import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGInterControllerBlock;
import hu.tornetia.nvlportalgates.fabric.blocks.pgportal.NVLPGInterPortalBlock;
import hu.tornetia.nvlportalgates.fabric.blocks.pgportal.NVLPGPortalBlock;
import hu.tornetia.nvlportalgates.fabric.components.NVLItemGroup;
import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLBlock;
import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLInterfaceLogger;

import java.util.ArrayList;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1921;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class NVLBlockRegistry implements NVLInterfaceLogger {
    /**
     * Must stay declared above the block fields, because static initializers run in textual order
     * and registerBlock adds to this list while those fields are being initialized.
     */
    private static final ArrayList<class_1747> BLOCK_ITEMS = new ArrayList<>();

    private static NVLBlock registerBlock(String path, NVLBlock block) {
        // A block whose flag is false gets no item at all, so it cannot be held or placed from an
        // inventory. The item is registered first and uses the same path as the block, for example
        // nvl_block_pgportal.
        if (block.getRegisterCreativeTab()) registerBlockItem(block, path);
        return class_2378.method_10230(class_7923.field_41175, NVLConfig.GetRL(path), block);
    }

    private static void registerBlockItem(NVLBlock block, String name) {
        class_1747 blockItem = class_2378.method_10230(class_7923.field_41178, NVLConfig.GetRL(name),
                new class_1747(block, new class_1792.class_1793()));
        BLOCK_ITEMS.add(blockItem);
    }

    public static void registerItemGroupMemberships() {
        // Looks the tab up only if it has not been found yet; if findTab() still leaves it null,
        // no listener is attached and none of these block items appear in any tab.
        if (NVLItemGroup.tab_found == null) {
            NVLItemGroup.findTab();
        }
        if (NVLItemGroup.tab_found != null)
            ItemGroupEvents.modifyEntriesEvent(NVLItemGroup.tab_found)
                    .register(NVLBlockRegistry::addToItemGroups);

    }

    private static void addToItemGroups(FabricItemGroupEntries entries) {
        for (class_1747 blockitem : BLOCK_ITEMS) {
            entries.method_45421(blockitem);
        }
    }

    public static final NVLBlock NVL_BLOCK_PG_COLUMN = registerBlock("nvl_block_pgcolumn",
            new NVLPGColumnBlock());

    public static final NVLBlock NVL_BLOCK_PG_CONTROLLER = registerBlock("nvl_block_pgcontroller",
            new NVLPGControllerBlock());
    public static final NVLBlock NVL_BLOCK_PG_INTER_CONTROLLER = registerBlock("nvl_block_pg_inter_controller",
            new NVLPGInterControllerBlock());
    public static final NVLBlock NVL_BLOCK_PG_PORTAL = registerBlock("nvl_block_pgportal",
            new NVLPGPortalBlock());
    public static final NVLBlock NVL_BLOCK_PG_INTER_PORTAL = registerBlock("nvl_block_pg_inter_portal",
            new NVLPGInterPortalBlock());

    /**
     * Puts both portal blocks into the render layer returned by class_1921.method_23583 instead of
     * the default layer, through the client-side render layer map.
     */
    public static void AddOcclusion() {
        BlockRenderLayerMap.INSTANCE.putBlock(NVLBlockRegistry.NVL_BLOCK_PG_PORTAL, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(NVLBlockRegistry.NVL_BLOCK_PG_INTER_PORTAL, class_1921.method_23583());
    }
}
