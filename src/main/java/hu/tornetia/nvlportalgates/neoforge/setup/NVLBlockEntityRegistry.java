/*
 * Declares the deferred block entity types for the portal gate column, controllers and portals,
 * each bound to exactly one block from the block registry. The suppliers run only when the
 * registry event fires, so by then the block holders they call get() on are resolved. register
 * must attach this register to the mod bus for any of it to happen.
 */
package hu.tornetia.nvlportalgates.neoforge.setup;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcolumn.NVLPGColumnBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGInterControllerBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgportal.NVLPGInterPortalBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgportal.NVLPGPortalBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class NVLBlockEntityRegistry implements NVLInterfaceLogger {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, NVLConfig.MOD_ID);

    /**
     * Each type's supplier reads its block lazily, because getting a deferred holder before its
     * registry is filled throws. build(null) passes no data fixer type.
     */
    public static final Supplier<BlockEntityType<NVLPGColumnBlockEntity>> BE_PG_COLUMN = BLOCK_ENTITIES.register("nvl_be_pgcolumn", () -> BlockEntityType.Builder.of(NVLPGColumnBlockEntity::new, NVLBlockRegistry.PG_COLUMN.block.get()).build(null));

    public static final Supplier<BlockEntityType<NVLPGControllerBlockEntity>> BE_PG_CONTROLLER = BLOCK_ENTITIES.register("nvl_be_pgcontroller", () -> BlockEntityType.Builder.of(NVLPGControllerBlockEntity::new, NVLBlockRegistry.PG_CONTROLLER.block.get()).build(null));

    public static final Supplier<BlockEntityType<NVLPGInterControllerBlockEntity>> BE_PG_INTER_CONTROLLER = BLOCK_ENTITIES.register("nvl_be_pg_inter_controller", () -> BlockEntityType.Builder.of(NVLPGInterControllerBlockEntity::new, NVLBlockRegistry.PG_INTER_CONTROLLER.block.get()).build(null));

    public static final Supplier<BlockEntityType<NVLPGPortalBlockEntity>> BE_PG_PORTAL = BLOCK_ENTITIES.register("nvl_be_pgportal", () -> BlockEntityType.Builder.of(NVLPGPortalBlockEntity::new, NVLBlockRegistry.PG_PORTAL.block.get()).build(null));

    /**
     * This one is declared with a wildcard type, unlike the others, so callers get
     * BlockEntityType<?> and must cast it to use it as the inter portal type.
     */
    public static final Supplier<BlockEntityType<?>> BE_PG_INTER_PORTAL = BLOCK_ENTITIES.register("nvl_be_pg_inter_portal", () -> BlockEntityType.Builder.of(NVLPGInterPortalBlockEntity::new, NVLBlockRegistry.PG_INTER_PORTAL.block.get()).build(null));


    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }
}
