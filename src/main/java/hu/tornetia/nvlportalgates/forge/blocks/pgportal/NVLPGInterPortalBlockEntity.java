/*
 * Portal block entity variant that passes the BE_PG_INTER_PORTAL type to its base and inherits its
 * target storage and saving.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgportal;

import hu.tornetia.nvlportalgates.forge.setup.NVLBlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class NVLPGInterPortalBlockEntity extends NVLPGPortalBlockEntity {
    public NVLPGInterPortalBlockEntity(BlockPos pos,BlockState state) {
        super(NVLBlockEntityRegistry.BE_PG_INTER_PORTAL.get(),pos,state);
    }
}
