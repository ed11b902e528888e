/*
 * The thin portal block that fills an open gate. Its entity holds the controller that it serves;
 * an entity standing in it is handed to that controller to be carried to the other gate.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgportal;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLBlockWithEntity;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLSoundRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block state carries only the horizontal axis; outline and collision share one thin slab, and the
 * block entity supplies the controller position that entityInside hands entities to.
 */
public class NVLPGPortalBlock extends NVLBlockWithEntity {

    //var
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /**
     * Box units are sixteenths of a block: x 0 to 16, full height, z 7 to 9, so this is a slab 2
     * pixels thick, centred in the block, for the X axis.
     */
    protected static final VoxelShape X_AXIS_AABB = Block.box(0.0, 0.0, 7.0, 16.0, 16.0, 9.0); //7px from front,back
    /**
     * The same slab turned for the Z axis: x runs 7 to 9 and z spans the whole block.
     */
    protected static final VoxelShape Z_AXIS_AABB = Block.box(7.0, 0.0, 0.0, 9.0, 16.0, 16.0); //7px from side

    //code
    public NVLPGPortalBlock() {
        // A hardness of -1 makes the block unbreakable by mining, and the huge resistance
        // withstands explosions. noLootTable makes breaking it drop nothing, and noOcclusion lets
        // neighbouring faces render behind the pane.
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS_PANE).strength(-1.0f, 5000000.0f).noLootTable().sound(SoundType.GLASS).noOcclusion());
        // X is only the default; getStateByAxis sets the axis from a direction.
        registerDefaultState(this.stateDefinition.any().setValue(AXIS, Direction.Axis.X));
        setRegisterCreativeTab(false);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        // AXIS must be in the state definition, or the setValue calls in the constructor and in
        // getStateByAxis throw IllegalArgumentException.
        builder.add(AXIS);
    }

    @Override
    protected @NotNull VoxelShape getShape(BlockState state, @NotNull BlockGetter world, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // HORIZONTAL_AXIS holds only X or Z, so every state that is not Z gets the X slab.
        return state.getValue(AXIS).equals(Direction.Axis.Z) ? Z_AXIS_AABB : X_AXIS_AABB;
    }

    @Override
    protected @NotNull VoxelShape getCollisionShape(BlockState state, @NotNull BlockGetter world, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return state.getValue(AXIS).equals(Direction.Axis.Z) ? Z_AXIS_AABB : X_AXIS_AABB;
    }

    @Override
    protected void entityInside(@NotNull BlockState state, Level world, @NotNull BlockPos pos, @NotNull Entity entity) {
        // Only the server hands entities over; on the client the call does nothing.
        if (!world.isClientSide) {
            BlockEntity be = world.getBlockEntity(pos);
            if (be instanceof NVLPGPortalBlockEntity) {
                BlockPos p = ((NVLPGPortalBlockEntity) be).getTarget();
                if (p != null) {
                    BlockEntity c = world.getBlockEntity(p);
                    if (c instanceof NVLPGControllerBlockEntity) {
                        // This runs on every entityInside call while the entity stays in the
                        // block, so a refused entity is offered again and logged each time.
                        if (!((NVLPGControllerBlockEntity) c).addEntityToTeleport(entity)) {
                            logLine("entityInside:" + pos + " controller not active:" + c + " at " + p);
                        }
                    } else {
                        logLine("entityInside:" + pos + " invalid controller:" + c + " at " + p);
                    }
                } else {
                    logLine("entityInside:" + pos + " null target:");
                }
            } else {
                logLine("entityInside:" + pos + " invalid portal entity:" + be);
            }
        }
    }

    @Override
    public void animateTick(@NotNull BlockState state, @NotNull Level world, BlockPos pos, RandomSource random) {
        // nextInt(100) is 0 with a chance of 1 in 100, so the sound plays on about one animate
        // tick in a hundred.
        if (random.nextInt(100) == 0) {
            // The sound plays at the block centre. Pitch is nextFloat() in [0, 1) times 0.4 plus
            // 0.8, so it lies between 0.8 and 1.2.
            world.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, NVLSoundRegistry.PORTAL.get(), SoundSource.BLOCKS, 0.5f, random.nextFloat() * 0.4f + 0.8f, false);
        }
    }

    //custom
    public static BlockState getStateByAxis(Direction dir, boolean isInter) {
        BlockState state = isInter ? NVLBlockRegistry.PG_INTER_PORTAL.block.get().defaultBlockState() : NVLBlockRegistry.PG_PORTAL.block.get().defaultBlockState();
        // dir must be horizontal: UP or DOWN gives axis Y, which HORIZONTAL_AXIS rejects. NORTH or
        // SOUTH gives Z, and EAST or WEST gives X.
        return state.setValue(AXIS, dir.getAxis());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new NVLPGPortalBlockEntity(pos, state);
    }
}
