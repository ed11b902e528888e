/*
 * A gate column block whose pg_state property drives its light, mining speed and explosion
 * resistance. Its block entity holds the link to a controller. Using the block with an empty hand
 * rechecks that link, and destroying it notifies the controller. State changes go through
 * setState, which writes only on the server.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcolumn;

import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLBlockWithEntity;
import hu.tornetia.nvlportalgates.neoforge.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockRegistry;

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

    private final static float EXPLOSION_RESISTANCE_NORMAL = 5.0F;
    /**
     * Used for every state other than NORMAL, so a bound or active column effectively ignores
     * explosions.
     */
    private final static float EXPLOSION_RESISTANCE_ACTIVE = 3600000.0F;

    public final static EnumProperty<NVLGateStates> PG_STATE = EnumProperty.create(
            "pg_state",
            NVLGateStates.class
    );

    public NVLPGColumnBlock() {
        super(Blocks.QUARTZ_BLOCK.properties()
                .requiresCorrectToolForDrops()
                .strength(10.0F)
                .noOcclusion()
                .lightLevel(createLightLevelFromBlockState())
        );
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        builder.add(PG_STATE);
    }

    public static ToIntFunction<BlockState> createLightLevelFromBlockState() {
        return b -> NVLGateStates.getLightLevel(b.getValue(PG_STATE));
    }

    public static void setState(Level level, BlockPos pos, NVLGateStates newState) {
        if ( (level != null) && !level.isClientSide ) {
            BlockState s = level.getBlockState(pos);
            // Skips the write when the state already matches, which avoids needless block updates;
            // UPDATE_ALL notifies neighbours and sends the change to clients.
            if ( s.getValue(PG_STATE) != newState ) {
                level.setBlock(pos, s.setValue(PG_STATE, newState), Block.UPDATE_ALL);
            }
        }
    }

    @Override
    public @NotNull BlockEntity newBlockEntity(@NotNull BlockPos p, @NotNull BlockState state) {
        return new NVLPGColumnBlockEntity(p, state);
    }

    @Override
    protected @NotNull ItemInteractionResult onUseEvent(BlockState state, Level level, BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemInteractionResult r = ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Only the server acts; on the client the click always passes to the default interaction.
        if (  !level.isClientSide ) {
            // An item in hand leaves the interaction to that item; an empty hand revalidates the
            // controller link and consumes the click.
            if ( player.getItemInHand(hand).isEmpty() ) {
                if (level.getBlockEntity(pos) instanceof NVLPGColumnBlockEntity cbe) {
                    cbe.validate();
                }
                r = ItemInteractionResult.SUCCESS;
            }
        }
        return r;
    }

    @Override
    protected void onDestroyedEvent(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos) {
        // The controller is told before the base handling runs.
        if (level.getBlockEntity(pos) instanceof NVLPGColumnBlockEntity cbe) {
            cbe.breakNotify();
        }
        super.onDestroyedEvent(state, level, pos);
    }

    @Override
    protected float getExplosionResistanceEvent(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        float f;
        // The type check lets any other block reaching this method fall back to the base
        // resistance.
        if (state.getBlock().equals(NVLBlockRegistry.PG_COLUMN.block.get())) {
            f = (state.getValue(PG_STATE) == NVLGateStates.NORMAL) ? EXPLOSION_RESISTANCE_NORMAL : EXPLOSION_RESISTANCE_ACTIVE;
        } else {
            f = super.getExplosionResistanceEvent(state, level, pos, explosion);
        }
        return f;
    }

    @Override
    public float getDestroyProgress(@NotNull BlockState state, @NotNull Player player, @NotNull BlockGetter level, @NotNull BlockPos pos) {
        // Returning 0 means a player can't break a column that isn't NORMAL, for example one set
        // to INACTIVE by a controller.
        return (state.getValue(PG_STATE) == NVLGateStates.NORMAL) ? super.getDestroyProgress(state, player, level, pos) : 0;
    }
}
