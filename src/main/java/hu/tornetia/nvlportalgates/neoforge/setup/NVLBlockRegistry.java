/*
 * Registers each portal gate block together with a matching BlockItem of the same name, and adds
 * the blocks to the mod's creative tab. registerBlock pairs the block and item registrations in
 * one holder object, which other registries use to reach the block, as the block entity types do.
 * Blocks and items go to separate deferred registers, so both must be attached to the mod bus.
 */
package hu.tornetia.nvlportalgates.neoforge.setup;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcolumn.NVLPGColumnBlock;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlock;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGInterControllerBlock;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgportal.NVLPGInterPortalBlock;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgportal.NVLPGPortalBlock;
import hu.tornetia.nvlportalgates.neoforge.components.NVLItemGroup;
import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLBlock;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class NVLBlockRegistry implements NVLInterfaceLogger {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, NVLConfig.MOD_ID);

    /**
     * Holds the two holders for one block; blockItem is set right after construction inside
     * registerBlock.
     */
    public static class NVLBlockRegistryObject {
        public DeferredHolder<Block, Block> block;
        public DeferredHolder<Item, BlockItem> blockItem = null;

        private NVLBlockRegistryObject(DeferredHolder<Block, Block> block) {
            this.block = block;
        }
    }

    private static NVLBlockRegistryObject registerBlock(String name, Supplier<Block> blockSupplier) {
        NVLBlockRegistryObject registryObject = new NVLBlockRegistryObject(BLOCKS.register(name, blockSupplier));
        // The item supplier captures the holder object and resolves the block only when items are
        // registered, which happens after blocks are registered.
        registryObject.blockItem = NVLItemRegistry.ITEMS.register(name, () -> new BlockItem(registryObject.block.get(), new Item.Properties()));
        return registryObject;
    }

    public final static NVLBlockRegistryObject PG_COLUMN = registerBlock("nvl_block_pgcolumn", NVLPGColumnBlock::new);
    public final static NVLBlockRegistryObject PG_CONTROLLER = registerBlock("nvl_block_pgcontroller", NVLPGControllerBlock::new);
    public final static NVLBlockRegistryObject PG_INTER_CONTROLLER = registerBlock("nvl_block_pg_inter_controller", NVLPGInterControllerBlock::new);
    public final static NVLBlockRegistryObject PG_PORTAL = registerBlock("nvl_block_pgportal", NVLPGPortalBlock::new);
    public final static NVLBlockRegistryObject PG_INTER_PORTAL = registerBlock("nvl_block_pg_inter_portal", NVLPGInterPortalBlock::new);

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }

    /**
     * Fills the tab only when the event's tab namespace equals tabFound, which is looked up while
     * it is still empty. Every entry is cast to NVLBlock, so each registered block must extend it
     * or the cast throws.
     */
    public static void AddCreative(BuildCreativeModeTabContentsEvent event) {
        if (NVLItemGroup.tabFound.isEmpty()) NVLItemGroup.findTab();
        if (event.getTabKey().location().getNamespace().equals(NVLItemGroup.tabFound)) {
            for (DeferredHolder<Block, ? extends Block> e : BLOCKS.getEntries()) {
                if (((NVLBlock) e.get()).getRegisterCreativeTab()) {
                    event.accept(e.get());
                }
            }
        }
    }
}
