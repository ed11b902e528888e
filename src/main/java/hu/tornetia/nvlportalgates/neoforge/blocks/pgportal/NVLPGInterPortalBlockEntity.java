/*
 * Block entity for the inter-portal block that inherits all target-position storage and only
 * supplies the registered inter-portal entity type to the parent constructor.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgportal;

import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class NVLPGInterPortalBlockEntity extends NVLPGPortalBlockEntity {
    public NVLPGInterPortalBlockEntity(BlockPos pos, BlockState state) {
        super(NVLBlockEntityRegistry.BE_PG_INTER_PORTAL.get(), pos, state);
    }
}
