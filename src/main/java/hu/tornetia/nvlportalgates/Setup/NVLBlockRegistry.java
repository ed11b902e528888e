/*
 * Registers the three gate blocks and, for each one, a block item with the same name, then fills a
 * creative tab with the blocks that opt in. registerBlock pairs the block and item RegistryObjects
 * in one holder, so other code, such as the block entity types, can reach a block through a static
 * field. register attaches the block register to the event bus. AddCreative is an event handler
 * that runs later, once the entries exist.
 */
package hu.tornetia.nvlportalgates.Setup;

import hu.tornetia.nvlportalgates.blocks.pgcolumn.NVLPGColumnBlock;
import hu.tornetia.nvlportalgates.blocks.pgcontroller.NVLPGControllerBlock;
import hu.tornetia.nvlportalgates.blocks.pgportal.NVLPGPortalBlock;
import hu.tornetia.nvlportalgates.components.base_classes.NVLBlock;
import hu.tornetia.nvlportalgates.components.interfaces.NVLInterfaceLogger;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NVLBlockRegistry  implements NVLInterfaceLogger {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "nvlportalgates");

    /**
     * The item supplier reads r.block only when the item registry fires, and by then the block
     * entry must already resolve.
     */
    private static NVLBlockRegistryObject registerBlock(String name, Supplier<Block> blockSupplier) {
        NVLBlockRegistryObject r = new NVLBlockRegistryObject(BLOCKS.register(name, blockSupplier));
        r.blockItem = NVLItemRegistry.ITEMS.register(name, () -> new BlockItem(r.block.get(), new Item.Properties()));
        return r;
    }

    public static class NVLBlockRegistryObject {
        public RegistryObject<Block> block;
        /**
         * Filled by registerBlock right after construction, so it is set on every holder created
         * there.
         */
        public RegistryObject<Item> blockItem = null;

        private NVLBlockRegistryObject(RegistryObject<Block> block) {
            this.block = block;
        }
    }

    /**
     * strength(10f) sets both hardness and resistance to 10, but the column class replaces the
     * resistance with its own per-state value.
     */
    public static final NVLBlockRegistryObject NVL_Block_PGColumn = registerBlock("nvl_block_pgcolumn",
            () -> new NVLPGColumnBlock(
                    Blocks.QUARTZ_BLOCK.properties()
                            .requiresCorrectToolForDrops()
                            .strength(10f)
            )
    );

    public static final NVLBlockRegistryObject NVL_Block_PGController = registerBlock("nvl_block_pgcontroller",
            () -> new NVLPGControllerBlock(
                    Blocks.IRON_BLOCK.properties()
                            .requiresCorrectToolForDrops()
                            .strength(10f)
            )
    );

    /**
     * A destroy time of -1 makes the portal unbreakable by mining. It drops nothing and does not
     * hide the faces of neighbouring blocks.
     */
    public static final NVLBlockRegistryObject NVL_Block_PGPortal = registerBlock("nvl_block_pgportal",
            () -> new NVLPGPortalBlock(
                    Blocks.GLASS_PANE.properties()
                            .strength(-1f, 5000000f)
                            .noLootTable()
                            .sound(SoundType.GLASS)
                            .noOcclusion()
            )
    );

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }

    public static void AddCreative(BuildCreativeModeTabContentsEvent event){
        // Every tab other than the one whose path is nvl_tools_tab is left untouched.
        if(event.getTabKey().location().getPath().equals("nvl_tools_tab")){
            for(RegistryObject<Block> e : BLOCKS.getEntries()){
                // Blocks that are not NVLBlock, or whose creative-tab flag is off, are skipped.
                if(e.get() instanceof NVLBlock && ((NVLBlock)e.get()).getRegisterCreativeTab()){
                    event.accept(e);
                }
            }
        }
    }

}
