/*
 * Creates and registers the mod's five block entity types under ids in the mod's namespace, each
 * tied to one block from NVLBlockRegistry. All the work happens in static field initializers when
 * the class is first loaded. Reading the NVLBlockRegistry fields while building each type loads
 * that class first, so the blocks are registered before any type that names them.
 */
package hu.tornetia.nvlportalgates.fabric.setup;

import hu.tornetia.nvlportalgates.fabric.blocks.pgcolumn.NVLPGColumnBlockEntity;
import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGInterControllerBlockEntity;
import hu.tornetia.nvlportalgates.fabric.blocks.pgportal.NVLPGInterPortalBlockEntity;
import hu.tornetia.nvlportalgates.fabric.blocks.pgportal.NVLPGPortalBlockEntity;
import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLInterfaceLogger;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_7923;

public class NVLBlockEntityRegistry implements NVLInterfaceLogger {
    /**
     * Registers the type and returns the same instance it was given, so each field can be built
     * and registered in one expression; a path such as nvl_be_pg_portal becomes the id
     * nvlportalgates:nvl_be_pg_portal.
     */
    public static <T extends class_2591<?>> T registerBlockEntity(String path, T blockEntityType) {
        return class_2378.method_10230(class_7923.field_41181, NVLConfig.GetRL(path), blockEntityType);
    }
/* BlockEntities */
public static final class_2591<NVLPGColumnBlockEntity> BE_PG_COLUMN
        = registerBlockEntity("nvl_be_pg_column", class_2591.class_2592.method_20528(NVLPGColumnBlockEntity::new,
        NVLBlockRegistry.NVL_BLOCK_PG_COLUMN).build());
    public static final class_2591<NVLPGControllerBlockEntity> BE_PG_CONTROLLER
            = registerBlockEntity("nvl_be_pg_controller", class_2591.class_2592.method_20528(NVLPGControllerBlockEntity::new,
            NVLBlockRegistry.NVL_BLOCK_PG_CONTROLLER).build());
    public static final class_2591<NVLPGInterControllerBlockEntity> BE_PG_INTER_CONTROLLER
            = registerBlockEntity("nvl_be_pg_inter_controller", class_2591.class_2592.method_20528(NVLPGInterControllerBlockEntity::new,
            NVLBlockRegistry.NVL_BLOCK_PG_INTER_CONTROLLER).build());
    public static final class_2591<NVLPGPortalBlockEntity> BE_PG_PORTAL
            = registerBlockEntity("nvl_be_pg_portal", class_2591.class_2592.method_20528(NVLPGPortalBlockEntity::new,
            NVLBlockRegistry.NVL_BLOCK_PG_PORTAL).build());
    public static final class_2591<NVLPGInterPortalBlockEntity> BE_PG_INTER_PORTAL
            = registerBlockEntity("nvl_be_pg_inter_portal", class_2591.class_2592.method_20528(NVLPGInterPortalBlockEntity::new,
            NVLBlockRegistry.NVL_BLOCK_PG_INTER_PORTAL).build());
    /**
     * Has an empty body, so a call does nothing except trigger class initialization, which runs
     * the registrations in the field initializers above.
     */
    public static void register() {

    }
}
