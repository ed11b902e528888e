/*
 * Base for blocks that own a block entity, adding one rule on destruction: if the entity at the
 * position keeps an inventory, its drop-listed slots are spilled before the block disappears.
 */
package hu.tornetia.nvlportalgates.neoforge.components.base_classes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base block class for blocks that have a block entity
 */
public abstract class NVLBlockWithEntity extends NVLBlock implements EntityBlock {
    public NVLBlockWithEntity(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected void onDestroyedEvent(BlockState state, Level level, BlockPos pos) {
        // Entities of any other type, or a missing entity, are ignored, so plain block entities
        // drop nothing here.
        if(level.getBlockEntity(pos) instanceof NVLBlockEntityWithInventory bei) {
            bei.drops();
        }
    }
}
