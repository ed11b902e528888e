/*
 * Block entity for the inter controller, registered under the BE_PG_INTER_CONTROLLER type; it sets
 * CONTROLLER_TYPE to "I" after the base constructor runs.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.forge.setup.NVLBlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class NVLPGInterControllerBlockEntity extends NVLPGControllerBlockEntity {

    public NVLPGInterControllerBlockEntity(BlockPos pos,BlockState state) {
        super(NVLBlockEntityRegistry.BE_PG_INTER_CONTROLLER.get(),pos,state);
        // Controller type identifier
        CONTROLLER_TYPE = "I";
    }

}
