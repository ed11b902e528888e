/*
 * Defines the portal gate controller block, whose single PG_STATE property drives its light level,
 * explosion resistance and whether it can be mined. On the server, a right-click first passes a
 * "va" request to the block entity and then opens that entity's menu with the block position
 * attached. Destruction notifies the block entity before the base handling runs. Other code
 * changes the state through setState, which writes only on the server and only when the value
 * actually differs.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLBlockWithEntity;
import hu.tornetia.nvlportalgates.neoforge.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceTickableBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockRegistry;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("deprecation")
public class NVLPGControllerBlock extends NVLBlockWithEntity {
	private final static float EXPLOSION_RESISTANCE_NORMAL = 5f;
	/**
	 * While the gate is in any state other than NORMAL, this very high value keeps explosions from
	 * removing the block.
	 */
	private final static float EXPLOSION_RESISTANCE_ACTIVE = 3600000F;

	/**
	 * This is the only blockstate property, so every placed controller carries exactly one
	 * NVLGateStates value.
	 */
	public final static EnumProperty<NVLGateStates> PG_STATE = EnumProperty.create("pg_state", NVLGateStates.class);

	public NVLPGControllerBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	public NVLPGControllerBlock() {
		// Starts from iron block properties and makes light emission depend on PG_STATE through
		// the function below.
		super(Blocks.IRON_BLOCK.properties()
				.requiresCorrectToolForDrops()
				.strength(10f)
				.noOcclusion()
				.lightLevel(createLightLevelFromBlockState())
		);
	}

	@Override
	protected void createBlockStateDefinition(@NotNull StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(PG_STATE);
	}



	/**
	 * Maps each state to a brightness through NVLGateStates.getLightLevel, so a state change also
	 * changes the block's light.
	 */
	public static ToIntFunction<BlockState> createLightLevelFromBlockState() {
		return blockState -> NVLGateStates.getLightLevel(blockState.getValue(PG_STATE));
	}

	/**
	 * The call is ignored on a null or client level. Skipping an unchanged value avoids needless
	 * block updates, and the two flags are added together so that clients and neighbours are both
	 * notified.
	 */
	public static void setState(Level world, BlockPos blockPos, NVLGateStates newState) {
		if (world == null || world.isClientSide) {
			return;
		}
		BlockState state = world.getBlockState(blockPos);
		if (state.getValue(PG_STATE) != newState) {
			world.setBlock(blockPos, state.setValue(PG_STATE, newState), Block.UPDATE_CLIENTS + Block.UPDATE_NEIGHBORS);
		}
	}

	@Override
	public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
		return new NVLPGControllerBlockEntity(pos, state);
	}


	@Override
	protected void onDestroyedEvent(BlockState state, Level level, BlockPos pos){
		// The block entity is told before super runs, while it can still be looked up at this
		// position.
		if (level.getBlockEntity(pos) instanceof NVLPGControllerBlockEntity cbe) {
			cbe.breakNotify();
		}
		super.onDestroyedEvent(state,level,pos);
	}

	@Override
	protected @NotNull ItemInteractionResult onUseEvent(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
		var r = ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		// Only the server handles the click; the client returns PASS_TO_DEFAULT_BLOCK_INTERACTION.
		// The cast to ServerPlayer holds because this branch never runs on the client side.
		if(!level.isClientSide&&level.getBlockEntity(pos) instanceof NVLPGControllerBlockEntity cbe){
			cbe.setFromClient((ServerPlayer)player,"va","");
			// Passing pos makes the position get written to the buffer that the menu's client
			// constructor reads.
			player.openMenu(cbe, pos);
			r= ItemInteractionResult.SUCCESS;
		}
		return r;
	}

	@Override
	@Nullable
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level pLevel, @NotNull BlockState pState, @NotNull BlockEntityType<T> pBlockEntityType) {
		return NVLInterfaceTickableBlockEntity.getTickerHelper(pLevel);
	}

	@Override
	public float getExplosionResistance(BlockState state, @NotNull BlockGetter world, @NotNull BlockPos pos, @NotNull Explosion explosion) {
		float f;
		// Other blocks that share this class but are not the registered PG_CONTROLLER fall back to
		// the default resistance.
		if (state.getBlock().equals(NVLBlockRegistry.PG_CONTROLLER.block.get())) {
			f = state.getValue(PG_STATE) == NVLGateStates.NORMAL ? EXPLOSION_RESISTANCE_NORMAL : EXPLOSION_RESISTANCE_ACTIVE;
		} else {
			f = super.getExplosionResistance(state, world, pos, explosion);
		}

		return f;
	}

	@Override
	public float getDestroyProgress(@NotNull BlockState pState, @NotNull Player pPlayer, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos) {
		// Returning 0 in any state other than NORMAL means players make no mining progress while
		// the gate is active.
		return pState.getValue(PG_STATE) == NVLGateStates.NORMAL ? super.getDestroyProgress(pState, pPlayer, pLevel, pPos) : 0f;
	}
}
