/* Stand-in for Minecraft's Level: one dimension's blocks and block entities in memory, set as the game sets them. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = states.get(pos);
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    public FluidState getFluidState(BlockPos pos) {
        Block b = getBlockState(pos).getBlock();
        // Only a water or lava block gives a fluid, so a waterlogged state reports none; the game
        // takes the fluid from the block state.
        return new FluidState(b == Blocks.WATER || b == Blocks.LAVA ? b : Blocks.AIR);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public List<BlockEntity> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public Map<BlockPos, BlockState> getBlockStates() {
        return states;
    }

    /**
     * Puts the state there; a changed block loses its old block entity and gets a new one from
     * EntityBlock.newBlockEntity. Flag 2 (UPDATE_CLIENTS) sends the change to the clients.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        boolean blockChanged = old.getBlock() != state.getBlock();
        // onRemove and onPlace run only when the block itself changes, on client levels too; the
        // game's chunk calls both on the server for any change of state and not on the client.
        if (blockChanged) {
            old.getBlock().onRemoveOf(old, this, pos, state);
            BlockEntity be = blockEntities.remove(pos);
            if (be != null) be.setRemoved();
        }
        if (state.isAir()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = eb.newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        if (blockChanged) {
            state.getBlock().onPlaceOf(state, this, pos, old);
        }
        // Flag 2 is the only flag read; neighbour and shape updates never happen here, unlike the
        // game.
        if ((flags & 2) != 0) {
            sendBlockUpdated(pos);
        }
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    protected void sendBlockUpdated(BlockPos pos) {
    }

    public MinecraftServer getServer() {
        return null;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }

    public int getLightEmission(BlockPos pos) {
        return getBlockState(pos).getLightEmission();
    }

    public ChunkAccess getChunk(BlockPos pos) {
        // A new ChunkAccess on each call, where the game returns the chunk it holds for that
        // position.
        return new ChunkAccess(this);
    }

    public ChunkAccess getChunk(int x, int z) {
        return new ChunkAccess(this);
    }

    public boolean hasChunk(int x, int z) {
        // Every chunk counts as loaded here, unlike the game, which checks.
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        return false;
    }
}
