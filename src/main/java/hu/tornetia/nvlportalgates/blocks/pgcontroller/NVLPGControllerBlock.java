/*
 * A block whose blockstate carries a gate state in PGSTATE. While that state is anything but
 * NORMAL, players can't mine it, explosions barely affect it and it gives off light. Other code
 * changes the state through the static setState, which runs on the server only. Breaking the block
 * by explosion or by a player first calls breakNotify on its block entity, then the default
 * handling. Right-clicking on the server opens the block entity's menu, and ticking is handed to a
 * shared helper.
 */
package hu.tornetia.nvlportalgates.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.Setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.components.base_classes.NVLBlockContainer;
import hu.tornetia.nvlportalgates.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.components.interfaces.NVLInterfaceTickabeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NVLPGControllerBlock extends NVLBlockContainer {

    private static final float EXPLOSIONRESISTANCENORMAL = 5f;
    /**
     * Works out to 3,600,000, used whenever the gate state is not NORMAL.
     */
    private static final float EXPLOSIONRESISTANCEACTIVE = 60f * 60f * 1000f;
    public static final EnumProperty<NVLGateStates> PGSTATE = EnumProperty.create("pgstate", NVLGateStates.class);

    public NVLPGControllerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PGSTATE);
    }
    /**
     * The block at pos must define PGSTATE, or getValue throws. On a client or a null level
     * nothing happens.
     */
    public static void setState(Level level, BlockPos pos, NVLGateStates newState) {
        if(null == level || level.isClientSide){
            return;
        }
        BlockState state = level.getBlockState(pos);
        // Check if we are actually switching state
        if(state.getValue(PGSTATE) != newState){
            // UPDATE_ALL notifies neighbours and sends the new state to clients, so light level
            // and hardness change for everyone.
            level.setBlock(pos, state.setValue(PGSTATE,newState), Block.UPDATE_ALL);
        }
    }
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new NVLPGControllerBlockEntity(pos, state);
    }
    @Override
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
        // The block entity is fetched before super runs, because the default handling removes the
        // block and its entity.
        BlockEntity be = level.getExistingBlockEntity(pos);
        if (be instanceof NVLPGControllerBlockEntity) {
            ((NVLPGControllerBlockEntity)be).breakNotify();
        }else{
            // Any other entity, or none, is only logged, and the explosion still proceeds.
            logLine("onBlockExploded:wrong:"+be);
        }
        super.onBlockExploded(state,level,pos,explosion);
    }
    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // Same order as the explosion case, so breakNotify runs while the entity still exists.
        BlockEntity be = level.getExistingBlockEntity(pos);
        if (be instanceof NVLPGControllerBlockEntity) {
            ((NVLPGControllerBlockEntity)be).breakNotify();
        }else{
            logLine("onDestroyedByPlayer:wrong:"+be);
        }
        return super.onDestroyedByPlayer(state, level, pos, player,willHarvest, fluid);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hitResult) {
        if (!level.isClientSide) {
            BlockEntity be = level.getBlockEntity(pos);
            // The menu opens only on the server, with this block entity as the menu provider and
            // pos sent along.
            if(be instanceof  NVLPGControllerBlockEntity cbe){
                if(player instanceof ServerPlayer serverPlayer){
                    serverPlayer.openMenu(cbe,pos);
                }
            }
        }
        // SUCCESS is returned on both sides, even when no menu was opened.
        return InteractionResult.SUCCESS;
    }
    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level,
                                                                            @NotNull BlockState state, @NotNull BlockEntityType<T> et) {
        // The same helper-supplied ticker is returned for every state and entity type, based only
        // on the level.
        return NVLInterfaceTickabeBlockEntity.getTickerHelper(level);
    }


    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        float f;
        // State-dependent resistance only applies to the registered Gate Controller block
        if(state.getBlock().equals(NVLBlockRegistry.NVL_Block_PGController.block.get())){
            // For example, NORMAL gives 5, while any other gate state gives 3,600,000.
            f = state.getValue(PGSTATE)==NVLGateStates.NORMAL? EXPLOSIONRESISTANCENORMAL: EXPLOSIONRESISTANCEACTIVE;
        }else{
            f = super.getExplosionResistance(state, level, pos, explosion);
        }
        return f;
    }

    @Override
    public float getDestroyProgress(BlockState state,  @NotNull Player player, @NotNull BlockGetter level, @NotNull BlockPos pos) {
        // A progress of 0 means mining never finishes while the gate is not NORMAL.
        return (state.getValue(PGSTATE)!=NVLGateStates.NORMAL)? 0f: super.getDestroyProgress(state, player, level, pos);
    }
    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // NORMAL emits no light, and every other state emits level 4.
        return (state.getValue(PGSTATE)==NVLGateStates.NORMAL)? 0 : 4;
    }

}
