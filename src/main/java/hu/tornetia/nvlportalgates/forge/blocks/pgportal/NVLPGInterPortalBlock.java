/*
 * Portal block variant that overrides only newBlockEntity, so each placed block gets an
 * NVLPGInterPortalBlockEntity instead of the base entity.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgportal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NVLPGInterPortalBlock extends NVLPGPortalBlock {
    @Override
    @Nullable
    public BlockEntity newBlockEntity(@NotNull BlockPos pPos, @NotNull BlockState pState) {
        return new NVLPGInterPortalBlockEntity(pPos,pState);
    }
}
