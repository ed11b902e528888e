/*
 * Declares the block entity types for the three gate blocks, each bound to the block held in
 * NVLBlockRegistry, and hands the deferred register to the mod event bus. The suppliers fetch the
 * blocks only when the registry fires, so those blocks must already be registered by then. Until
 * register has been called with the event bus, none of these RegistryObjects can be resolved.
 */
package hu.tornetia.nvlportalgates.Setup;

import hu.tornetia.nvlportalgates.blocks.pgcolumn.NVLPGColumnBlockEntity;
import hu.tornetia.nvlportalgates.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.blocks.pgportal.NVLPGPortalBlockEntity;
import hu.tornetia.nvlportalgates.components.interfaces.NVLInterfaceLogger;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NVLBlockEntityRegistry  implements NVLInterfaceLogger {

    /**
     * All entries share the nvlportalgates namespace, and the names passed below become their
     * registry ids.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "nvlportalgates");

    /**
     * Each type is valid on exactly one block, and build(null) passes no data fixer type.
     */
    public static final RegistryObject<BlockEntityType<NVLPGColumnBlockEntity>> BE_PGColumn =
            BLOCK_ENTITIES.register("nvl_be_pgcolumn", () ->
                    BlockEntityType.Builder.of(
                            NVLPGColumnBlockEntity::new, NVLBlockRegistry.NVL_Block_PGColumn.block.get()).build(null));

    public static final RegistryObject<BlockEntityType<NVLPGControllerBlockEntity>> BE_PGController =
            BLOCK_ENTITIES.register("nvl_be_pgcontroller", () ->
                    BlockEntityType.Builder.of(
                            NVLPGControllerBlockEntity::new, NVLBlockRegistry.NVL_Block_PGController.block.get()).build(null));

    public static final RegistryObject<BlockEntityType<NVLPGPortalBlockEntity>> BE_PGPortal =
            BLOCK_ENTITIES.register("nvl_be_pgportal", () ->
                    BlockEntityType.Builder.of(
                            NVLPGPortalBlockEntity::new, NVLBlockRegistry.NVL_Block_PGPortal.block.get()).build(null));



    /**
     * Call once during mod setup; the RegistryObjects above cannot be used before this has
     * happened.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
