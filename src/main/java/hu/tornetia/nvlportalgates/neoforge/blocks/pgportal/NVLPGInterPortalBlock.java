/*
 * Portal block variant that keeps all of its parent's behaviour but makes each placed block create
 * an NVLPGInterPortalBlockEntity instead of the parent's entity type.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgportal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NVLPGInterPortalBlock extends NVLPGPortalBlock {
    @Override
    @Nullable
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new NVLPGInterPortalBlockEntity(pos,state);
    }
}
