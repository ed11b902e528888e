/*
 * A controller entity registered under its own type that marks itself with controller type "I",
 * the letter the coordinate classes display as an [I] suffix.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class NVLPGInterControllerBlockEntity extends NVLPGControllerBlockEntity {

    public NVLPGInterControllerBlockEntity(BlockPos pos, BlockState state) {
        super(NVLBlockEntityRegistry.BE_PG_INTER_CONTROLLER.get(), pos, state);
        CONTROLLER_TYPE="I";
    }
}
