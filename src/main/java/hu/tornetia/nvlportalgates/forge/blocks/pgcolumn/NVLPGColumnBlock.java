/*
 * A quartz-based block whose pg_state property sets its light level and blast resistance and
 * decides whether it can be mined. Outside NORMAL it gets a very large explosion resistance and
 * zero destroy progress. The state changes only on the server, through setState, which the column
 * block entity calls. An empty-hand use on the server asks the entity to validate its controller
 * link, and destruction notifies the entity before the base handling runs.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcolumn;

import hu.tornetia.nvlportalgates.forge.components.base_classes.NVLBlockWithEntity;
import hu.tornetia.nvlportalgates.forge.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.forge.setup.NVLBlockRegistry;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.NotNull;

public class NVLPGColumnBlock extends NVLBlockWithEntity {
	private static final float EXPLOSION_RESISTANCE_NORMAL = 5.0f;
	private static final float EXPLOSION_RESISTANCE_ACTIVE = 3600000.0f;

	public static final EnumProperty<NVLGateStates> PG_STATE = EnumProperty.create("pg_state", NVLGateStates.class);

	public NVLPGColumnBlock() {
		super(Blocks.QUARTZ_BLOCK.properties()
				.requiresCorrectToolForDrops()
				.strength(10.0f)
				.noOcclusion()
				.lightLevel(NVLPGColumnBlock.createLightLevelFromBlockState())
		);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
		pBuilder.add(PG_STATE);
	}

	public static ToIntFunction<BlockState> createLightLevelFromBlockState() {
		// Evaluated per state, so each change made through setState also changes the emitted light
		// via NVLGateStates.getLightLevel.
		return (pState) -> NVLGateStates.getLightLevel(pState.getValue(PG_STATE));
	}

	public static void setState(Level level, BlockPos pos, NVLGateStates newState) {
		if (level != null && !level.isClientSide) {
			BlockState state = level.getBlockState(pos);

			// Writing only on change avoids a block update and neighbour notification when the
			// block already has the requested state.
			if (state.getValue(PG_STATE) != newState) {
				level.setBlock(pos, state.setValue(PG_STATE, newState), Block.UPDATE_ALL);
			}
		}
	}

	@Override public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
		return new NVLPGColumnBlockEntity(pos, state);
	}

	protected ItemInteractionResult onUseEvent(BlockState state, Level level, BlockPos pos, Player pPlayer,
			InteractionHand pHand) {
		ItemInteractionResult r = ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

		if (!level.isClientSide) {
			// Only an empty hand triggers validation and consumes the click; with an item held,
			// the interaction passes on to the default block behaviour.
			if (pPlayer.getItemInHand(pHand).isEmpty()) {
				if (level.getBlockEntity(pos) instanceof NVLPGColumnBlockEntity cbe) {
					cbe.validate();
				}

				r = ItemInteractionResult.SUCCESS;
			}
		}

		return r;
	}

	protected void onDestroyedEvent(BlockState state, Level level, BlockPos pos) {
		// Lets the linked controller learn of the break through the entity before the base destroy
		// handling runs.
		if (level.getExistingBlockEntity(pos) instanceof NVLPGColumnBlockEntity cbe) {
			cbe.breakNotify();
		}

		super.onDestroyedEvent(state, level, pos);
	}

	protected float getExplosionResistanceEvent(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
		float f;

		// Other blocks fall back to the inherited resistance; for this block NORMAL gives 5.0 and
		// any other state gives 3600000.0.
		if (state.getBlock().equals(NVLBlockRegistry.BLOCK_PG_COLUMN.block.get())) {
			f = state.getValue(PG_STATE) == NVLGateStates.NORMAL
					? EXPLOSION_RESISTANCE_NORMAL
					: EXPLOSION_RESISTANCE_ACTIVE;
		} else {
			f = super.getExplosionResistanceEvent(state, level, pos, explosion);
		}

		return f;
	}

	@Override public float getDestroyProgress(@NotNull BlockState pState, @NotNull Player pPlayer, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos) {
		// Zero progress means a player cannot break the column while its state is anything but
		// NORMAL.
		return pState.getValue(PG_STATE) == NVLGateStates.NORMAL ? super.getDestroyProgress(pState, pPlayer, pLevel, pPos) : 0.0f;
	}
}
