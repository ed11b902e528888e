/*
 * Registers the mod's blocks and, for each one, a block item with the same name in
 * NVLItemRegistry.ITEMS. Each static constant holds both registry handles, created while the class
 * initialises. Because of this, the item register also has to be attached to the bus for the block
 * items to appear. AddCreative adds to the tools tab only those blocks that are NVLBlock instances
 * and ask to appear there.
 */
package hu.tornetia.nvlportalgates.forge.setup;

import hu.tornetia.nvlportalgates.forge.blocks.pgcolumn.NVLPGColumnBlock;
import hu.tornetia.nvlportalgates.forge.blocks.pgcontroller.NVLPGControllerBlock;
import hu.tornetia.nvlportalgates.forge.blocks.pgcontroller.NVLPGInterControllerBlock;
import hu.tornetia.nvlportalgates.forge.blocks.pgportal.NVLPGInterPortalBlock;
import hu.tornetia.nvlportalgates.forge.blocks.pgportal.NVLPGPortalBlock;
import hu.tornetia.nvlportalgates.forge.components.base_classes.NVLBlock;
import hu.tornetia.nvlportalgates.forge.components.interfaces.NVLInterfaceLogger;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/* ***************************************
 *
 * Registry for all "own" blocks
 *
 *****************************************/
public class NVLBlockRegistry implements NVLInterfaceLogger
{
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "nvlportalgates");

    /**
     * Pairs a block's registry handle with its block item's handle. blockItem stays null only
     * until registerBlock sets it.
     */
    public static class NVLBlockRegistryObject {
        public RegistryObject<Block> block;
        public RegistryObject<Item> blockItem = null;

        private NVLBlockRegistryObject(RegistryObject<Block> block) {
            this.block = block;
        }
    }

    private static NVLBlockRegistryObject registerBlock(String name, Supplier<Block> blockSupplier) {
        NVLBlockRegistryObject r = new NVLBlockRegistryObject(BLOCKS.register(name, blockSupplier));
        // The item supplier reads r.block lazily, so the block is resolved only when item
        // registration runs, which comes after blocks are registered.
        r.blockItem = NVLItemRegistry.ITEMS.register(name, () -> new BlockItem(r.block.get(), new Item.Properties()));
        return r;
    }

    //"Real" blocks
    public static final NVLBlockRegistryObject BLOCK_PG_COLUMN = registerBlock("nvl_block_pgcolumn", NVLPGColumnBlock::new);
    public static final NVLBlockRegistryObject BLOCK_PG_CONTROLLER = registerBlock("nvl_block_pgcontroller", NVLPGControllerBlock::new);
    public static final NVLBlockRegistryObject BLOCK_PG_INTER_CONTROLLER = registerBlock("nvl_block_pg_inter_controller", NVLPGInterControllerBlock::new);
    public static final NVLBlockRegistryObject BLOCK_PG_PORTAL = registerBlock("nvl_block_pgportal", NVLPGPortalBlock::new);
    public static final NVLBlockRegistryObject BLOCK_PG_INTER_PORTAL = registerBlock("nvl_block_pg_inter_portal", NVLPGInterPortalBlock::new);


    public static void register(final IEventBus bus) {
        BLOCKS.register(bus);
    }

    public static void AddCreative(final BuildCreativeModeTabContentsEvent event) {
        // The tab is matched by path alone, so a tab from any namespace with the path
        // nvl_tools_tab qualifies.
        if (event.getTabKey().location().getPath().equals("nvl_tools_tab")) {
            for (var entry : BLOCKS.getEntries()) {
                // event.accept takes the registry object as an item-like supplier, so the tab
                // shows the block's item, which registerBlock registered alongside it.
                if ((entry.get() instanceof NVLBlock) && (((NVLBlock)entry.get()).getRegisterCreativeTab())) {
                    event.accept(entry);
                }
            }
        }
    }
}
