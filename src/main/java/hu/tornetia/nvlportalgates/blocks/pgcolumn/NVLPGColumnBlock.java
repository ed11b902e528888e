/*
 * Gate column block whose blockstate holds an NVLGateStates value, which only the server changes
 * through setState. In NORMAL the block mines and resists explosions like an ordinary block. In
 * any other state it cannot be mined, resists explosions far more strongly and gives off light. An
 * empty-handed use asks the block entity to check its controller link, and an explosion or a
 * player breaking the block tells the linked controller before the block goes away.
 */
package hu.tornetia.nvlportalgates.blocks.pgcolumn;

import hu.tornetia.nvlportalgates.Setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.components.base_classes.NVLBlock;
import hu.tornetia.nvlportalgates.components.data_classes.NVLGateStates;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NVLPGColumnBlock extends NVLBlock implements EntityBlock {

  /**
   * Values chosen by getExplosionResistance: the lower one applies to NORMAL, the higher one to
   * every other state.
   */
  private static final float EXPLOSIONRESISTANCENORMAL = 5.0f;
  private static final float EXPLOSIONRESISTANCEACTIVE = 3600000f;

  /**
   * createBlockStateDefinition must add this property, or getValue(PGSTATE) throws on this block.
   */
  public static final EnumProperty<NVLGateStates> PGSTATE = EnumProperty.create("pgstate", NVLGateStates.class);

  public NVLPGColumnBlock(BlockBehaviour.Properties props) {
    super(props);
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
    pBuilder.add(PGSTATE);
  }

  /**
   * State setter
   **/
  public static void setState(@Nullable Level level, @NotNull BlockPos pos, @NotNull NVLGateStates newState) {
    // Calls from the client side are ignored, so state changes flow only from the server to
    // clients.
    if (null == level) return;
    if (level.isClientSide) return;
    BlockState state = level.getBlockState(pos);
    // Skipping an unchanged value avoids a pointless block update and neighbour notification.
    if (state.getValue(PGSTATE) == newState) return;
    level.setBlock(pos, state.setValue(PGSTATE, newState), Block.UPDATE_ALL); // notify neighbours and clients
  }

  @Override
  public @NotNull BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
    return new NVLPGColumnBlockEntity(pos, state);
  }

  @Override
  protected @NotNull ItemInteractionResult useItemOn(@NotNull ItemStack pStack,
                                                     @NotNull BlockState pState,
                                                     Level level,
                                                     @NotNull BlockPos pos,
                                                     @NotNull Player player,
                                                     @NotNull InteractionHand pHand,
                                                     @NotNull BlockHitResult pHitResult) {
    // The held item is taken from pHand rather than pStack. On the client, or with an item in
    // hand, the default use behaviour runs instead.
    if (!level.isClientSide
            && player.getItemInHand(pHand).isEmpty()) {
      final BlockEntity be = level.getBlockEntity(pos);
      if (be instanceof NVLPGColumnBlockEntity bee) {
        bee.validate();
      }
      // SUCCESS is returned even when no column block entity is found, so the use still counts as
      // handled.
      return ItemInteractionResult.SUCCESS;
    }
    return super.useItemOn(pStack, pState, level, pos, player, pHand, pHitResult);
  }

  @Override
  public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
    // The lookup runs before super, while the block entity still exists; getExistingBlockEntity
    // does not create a new one.
    BlockEntity be = level.getExistingBlockEntity(pos);
    if (be instanceof NVLPGColumnBlockEntity bee) {
      bee.breakNotify();
    } else {
      // A missing or foreign block entity is only logged, and the explosion still proceeds.
      logLine("onBlockExploded:wrong:" + be);
    }
    super.onBlockExploded(state, level, pos, explosion);
  }

  @Override
  public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
    BlockEntity be = level.getExistingBlockEntity(pos);
    if (be instanceof NVLPGColumnBlockEntity bee) {
      bee.breakNotify();
    } else {
      logLine("onDestroyedByPlayer:wrong:" + be);
    }
    return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
  }

  @Override
  public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
    float f;
    // Only the registered column block reads PGSTATE; any other block built from this class keeps
    // the default resistance.
    if (state.getBlock().equals(NVLBlockRegistry.NVL_Block_PGColumn.block.get())) {
      // For example, a column in ACTIVE or INACTIVE gets 3600000 instead of 5.
      f = state.getValue(PGSTATE) == NVLGateStates.NORMAL ? EXPLOSIONRESISTANCENORMAL : EXPLOSIONRESISTANCEACTIVE;
    } else {
      f = super.getExplosionResistance(state, level, pos, explosion);
    }
    return f;
  }

  @Override
  public float getDestroyProgress(BlockState pState, @NotNull Player pPlayer, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos) {
    // A progress of 0 per tick means a column outside NORMAL can never be mined, while NORMAL
    // keeps the usual tool-based speed.
    return pState.getValue(PGSTATE) == NVLGateStates.NORMAL ? super.getDestroyProgress(pState, pPlayer, pLevel, pPos) : 0.0f;
  }

  @Override
  public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
    // Light level 4 in INACTIVE or ACTIVE, and none in NORMAL.
    return state.getValue(PGSTATE) == NVLGateStates.NORMAL ? 0 : 4;
  }

}
