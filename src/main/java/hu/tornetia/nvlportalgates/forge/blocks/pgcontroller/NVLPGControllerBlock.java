/*
 * An iron-based block that hosts the gate controller entity and follows the column's scheme of a
 * pg_state property that sets light level, blast resistance and whether it can be mined. A
 * server-side use first calls the entity's setFromClient with key "va" and an empty value, then
 * opens the entity's menu with the block position as extra data, which the menu's buffer
 * constructor reads back. Destruction notifies the entity before the base handling, and the ticker
 * comes from NVLInterfaceTickableBlockEntity.getTickerHelper.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.forge.components.base_classes.NVLBlockWithEntity;
import hu.tornetia.nvlportalgates.forge.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.forge.components.interfaces.NVLInterfaceTickableBlockEntity;
import hu.tornetia.nvlportalgates.forge.setup.NVLBlockRegistry;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraftforge.common.extensions.IForgeServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NVLPGControllerBlock extends NVLBlockWithEntity {
	private static final float EXPLOSION_RESISTANCE_NORMAL = 5.0f;
	private static final float EXPLOSION_RESISTANCE_ACTIVE = 3600000.0f;

	public static final EnumProperty<NVLGateStates> PG_STATE = EnumProperty.create("pg_state", NVLGateStates.class);

	/**
	 * Takes the caller's properties as given, so this constructor adds no light-level function,
	 * strength or tool requirement.
	 */
	public NVLPGControllerBlock(BlockBehaviour.Properties props) {
		super(props);
	}
	public NVLPGControllerBlock() {
		super(Blocks.IRON_BLOCK.properties()
				.requiresCorrectToolForDrops()
				.strength(10.0f)
				.noOcclusion()
				.lightLevel(NVLPGControllerBlock.createLightLevelFromBlockState())
		);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
		pBuilder.add(PG_STATE);
	}

	public static ToIntFunction<BlockState> createLightLevelFromBlockState() {
		return (pState) -> NVLGateStates.getLightLevel(pState.getValue(PG_STATE));
	}

	public static void setState(Level level, BlockPos pos, NVLGateStates newState) {
		if (level != null && !level.isClientSide) {
			BlockState state = level.getBlockState(pos);

			// Skips the write when the state is unchanged, so a repeated state sends no block
			// update or neighbour notification.
			if (state.getValue(PG_STATE) != newState) {
				level.setBlock(pos, state.setValue(PG_STATE, newState), Block.UPDATE_ALL);
			}
		}
	}

	@Override
	public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
		return new NVLPGControllerBlockEntity(pos, state);
	}

	protected void onDestroyedEvent(BlockState state, Level level, BlockPos pos) {
		if (level.getExistingBlockEntity(pos) instanceof NVLPGControllerBlockEntity cbe) {
			cbe.breakNotify();
		}

		super.onDestroyedEvent(state, level, pos);
	}

	@Override
	protected ItemInteractionResult onUseEvent(BlockState state, Level level, BlockPos pos, Player pPlayer,
			InteractionHand pHand) {
		ItemInteractionResult r = ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

		if (!level.isClientSide) {
			// Opens whatever the player holds, unlike the column, which reacts only to an empty
			// hand.
			if (level.getBlockEntity(pos) instanceof NVLPGControllerBlockEntity cbe) {

				// The ServerPlayer cast relies on this branch running only on the server side.
				cbe.setFromClient((ServerPlayer)pPlayer, "va", "");

				((IForgeServerPlayer)pPlayer).openMenu(cbe, pos);

				r = ItemInteractionResult.SUCCESS;
			}
		}

		return r;
	}

	@Nullable
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState state,
			@NotNull BlockEntityType<T> et) {
		// The same helper ticker is returned for any block entity type; the et argument is not
		// consulted.
		return NVLInterfaceTickableBlockEntity.getTickerHelper(level);
	}

	@Override
	public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
		float f;

		// Only the registered controller block gets the state-based values, 5.0 for NORMAL and
		// 3600000.0 for any other state; other blocks use the inherited resistance.
		if (state.getBlock().equals(NVLBlockRegistry.BLOCK_PG_CONTROLLER.block.get())) {
			f = state.getValue(PG_STATE) == NVLGateStates.NORMAL
					? EXPLOSION_RESISTANCE_NORMAL
					: EXPLOSION_RESISTANCE_ACTIVE;
		} else {
			f = super.getExplosionResistance(state, level, pos, explosion);
		}

		return f;
	}

	@Override public float getDestroyProgress(@NotNull BlockState pState, @NotNull Player pPlayer, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos) {
		// Same rule as the column: mining progress is zero unless the state is NORMAL.
		return pState.getValue(PG_STATE) == NVLGateStates.NORMAL ? super.getDestroyProgress(pState, pPlayer, pLevel, pPos) : 0.0f;
	}
}
