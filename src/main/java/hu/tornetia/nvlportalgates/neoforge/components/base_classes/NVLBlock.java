/*
 * Base block of the mod: carries the creative-tab flag, as NVLItem does, and routes the game's use,
 * destruction and explosion-resistance calls to the hooks that the mod's blocks override.
 */
package hu.tornetia.nvlportalgates.neoforge.components.base_classes;

import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * Basic block
 */
public class NVLBlock extends Block implements NVLInterfaceLogger {
    private boolean regCreativeTab = true;

    public NVLBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Set if this block will registered into the mod creative tab
     * @param newState New mode
     */
    public void setRegisterCreativeTab(boolean newState) {
        regCreativeTab = newState;
    }

    public boolean getRegisterCreativeTab() {
        return regCreativeTab;
    }

    @Override
    protected @NotNull ItemInteractionResult useItemOn(@NotNull ItemStack stack, @NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        return onUseEvent(state, level, pos, player, hand);
    }

    /**
     * Defined by the child to handle a right-click on the block
     */
    protected @NotNull ItemInteractionResult onUseEvent(BlockState state, Level level, BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public boolean onDestroyedByPlayer(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, boolean willHarvest, @NotNull FluidState fluid) {
        onDestroyedEvent(state, level, pos);
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    @Override
    public void onBlockExploded(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Explosion explosion) {
        onDestroyedEvent(state, level, pos);
        super.onBlockExploded(state, level, pos, explosion);
    }

    /**
     * Defined by the child, called before the block is removed by a player or an explosion
     */
    protected void onDestroyedEvent(BlockState state, Level level, BlockPos pos) {
    }

    @Override
    public float getExplosionResistance(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull Explosion explosion) {
        return getExplosionResistanceEvent(state, level, pos, explosion);
    }

    protected float getExplosionResistanceEvent(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return super.getExplosionResistance(state, level, pos, explosion);
    }
}
