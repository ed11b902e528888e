/* Stand-in for Minecraft's ServerLevel: ticks its block entities, reports sounds and drops, and collects the changes to send to clients. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final Set<BlockPos> changed = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    protected void sendBlockUpdated(BlockPos pos) {
        changed.add(pos);
    }

    /**
     * The positions changed with UPDATE_CLIENTS since the last call
     */
    public List<BlockPos> takeChanges() {
        List<BlockPos> r = new ArrayList<>(changed);
        changed.clear();
        return r;
    }

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        MinecraftServer.print("[sound] " + sound.getLocation() + " at " + pos.toShortString());
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ItemEntity ie) {
            MinecraftServer.print("[drop] " + ie.getItem().getCount() + " " + ie.getItem().getHoverName().getString() + " at " + ie.blockPosition().toShortString());
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public void tick() {
        for (BlockEntity be : getBlockEntities()) {
            if (!be.isRemoved() && be.getBlockState().getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker<BlockEntity> t = (BlockEntityTicker<BlockEntity>) eb.getTicker(this, be.getBlockState(), be.getType());
                if (t != null) t.tick(this, be.getBlockPos(), be.getBlockState(), be);
            }
        }
    }
}
