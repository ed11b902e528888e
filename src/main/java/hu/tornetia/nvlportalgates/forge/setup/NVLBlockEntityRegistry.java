/*
 * Declares the mod's block entity types in a deferred register. Each type is tied to a single
 * block from NVLBlockRegistry and built from the matching block entity constructor. The suppliers
 * run only when Forge fires block entity registration, which comes after block registration, so
 * calling block.get() inside them is valid. register attaches the deferred register to the mod bus
 * and must be called for any of these types to exist.
 */
package hu.tornetia.nvlportalgates.forge.setup;

import hu.tornetia.nvlportalgates.forge.blocks.pgcolumn.NVLPGColumnBlockEntity;
import hu.tornetia.nvlportalgates.forge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.forge.blocks.pgcontroller.NVLPGInterControllerBlockEntity;
import hu.tornetia.nvlportalgates.forge.blocks.pgportal.NVLPGInterPortalBlockEntity;
import hu.tornetia.nvlportalgates.forge.blocks.pgportal.NVLPGPortalBlockEntity;
import hu.tornetia.nvlportalgates.forge.components.interfaces.NVLInterfaceLogger;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/* ***************************************
 *
 * Registry for all "own" block entities
 *
 *****************************************/
public class NVLBlockEntityRegistry implements NVLInterfaceLogger {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister
            .create(ForgeRegistries.BLOCK_ENTITY_TYPES, "nvlportalgates");


    /**
     * build(null) passes no data-fixer type, so these block entities have no data-fixer schema.
     * Each type accepts only the one block listed with it.
     */
    public static final RegistryObject<BlockEntityType<?>> BE_PG_COLUMN = BLOCK_ENTITIES.register("nvl_be_pgcolumn",
            () -> BlockEntityType.Builder.of(NVLPGColumnBlockEntity::new,
                    NVLBlockRegistry.BLOCK_PG_COLUMN.block.get()
            ).build(null));

    /**
     * Registry names such as this one should stay stable, because saved block entities are looked
     * up by their type id.
     */
    public static final RegistryObject<BlockEntityType<?>> BE_PG_CONTROLLER = BLOCK_ENTITIES.register("nvl_be_pgcontroller",
            () -> BlockEntityType.Builder.of(NVLPGControllerBlockEntity::new,
                    NVLBlockRegistry.BLOCK_PG_CONTROLLER.block.get()
            ).build(null));
    public static final RegistryObject<BlockEntityType<?>> BE_PG_INTER_CONTROLLER = BLOCK_ENTITIES.register("nvl_be_pg_inter_controller",
            () -> BlockEntityType.Builder.of(NVLPGInterControllerBlockEntity::new,
                    NVLBlockRegistry.BLOCK_PG_INTER_CONTROLLER.block.get()
            ).build(null));

    public static final RegistryObject<BlockEntityType<?>> BE_PG_PORTAL = BLOCK_ENTITIES.register("nvl_be_pgportal",
            () -> BlockEntityType.Builder.of(NVLPGPortalBlockEntity::new,
                    NVLBlockRegistry.BLOCK_PG_PORTAL.block.get()
            ).build(null));
    public static final RegistryObject<BlockEntityType<?>> BE_PG_INTER_PORTAL = BLOCK_ENTITIES.register("nvl_be_pg_inter_portal",
            () -> BlockEntityType.Builder.of(NVLPGInterPortalBlockEntity::new,
                    NVLBlockRegistry.BLOCK_PG_INTER_PORTAL.block.get()
            ).build(null));

    /**
     * Called from CommonEventHandlers.Init with the mod event bus.
     */
    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);

    }
}
