/*
 * Controller block variant whose shown difference is the block entity it creates. Its properties
 * start from the iron block's, require the correct tool for drops, have strength 10 and no
 * occlusion.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcontroller;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class NVLPGInterControllerBlock extends NVLPGControllerBlock {

    public NVLPGInterControllerBlock() {
        super(Blocks.IRON_BLOCK.properties().requiresCorrectToolForDrops().strength(10f).noOcclusion());
    }

    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new NVLPGInterControllerBlockEntity(pos,state);
    }
}
