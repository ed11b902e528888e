/* Stand-in for Minecraft's integrated server: its levels and players, run on one thread of SidedThreadGroups.SERVER; callers hand it work and wait. */
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.util.thread.SidedThreadGroups;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(SidedThreadGroups.SERVER);
    private Consumer<Runnable> clientBound = r -> {
    };

    public MinecraftServer() {
        for (ResourceKey<Level> k : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(k, new ServerLevel(this, k));
        }
    }

    public static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /**
     * Where the messages to the client go: the client runs them on its own thread
     */
    public void setClientBound(Consumer<Runnable> clientBound) {
        this.clientBound = clientBound;
    }

    public void toClient(Runnable r) {
        clientBound.accept(r);
    }

    /**
     * Any thread in the SERVER thread group counts as the server thread here; Minecraft's server
     * compares against its single running thread.
     */
    public boolean isSameThread() {
        return Thread.currentThread().getThreadGroup() == SidedThreadGroups.SERVER;
    }

    /**
     * Runs the task on the server thread and waits for it; then the changes it made are sent to the client
     */
    public void runAndWait(Runnable task) {
        if (isSameThread()) {
            task.run();
            return;
        }
        try {
            executor.submit(() -> {
                task.run();
                sendChanges();
            }).get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException re) throw re;
            throw new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Only ticks each level's block entities and each player; Minecraft's server tick also runs
     * entities, time, weather and chunks.
     */
    public void tick() {
        runAndWait(() -> {
            for (ServerLevel l : levels.values()) {
                l.tick();
            }
            for (ServerPlayer p : new ArrayList<>(players)) {
                p.tick();
            }
        });
    }

    /**
     * Moves the player into another level; its client is handed a copy of that level, as on a dimension change
     */
    public void changeLevel(ServerPlayer player, ServerLevel to, double x, double y, double z) {
        player.setLevel(to);
        player.teleportTo(x, y, z);
        to.takeChanges();
        Map<BlockPos, BlockState> states = new LinkedHashMap<>(to.getBlockStates());
        Map<BlockPos, CompoundTag> tags = new LinkedHashMap<>();
        for (BlockEntity be : to.getBlockEntities()) {
            tags.put(be.getBlockPos(), be.getUpdateTag(to.registryAccess()));
        }
        toClient(() -> Minecraft.getInstance().handleRespawn(to.dimension(), states, tags, x, y, z));
    }

    /**
     * Block changes in the player's level, with the block entity's update tag, and the open menu's slots
     */
    private void sendChanges() {
        for (ServerLevel l : levels.values()) {
            List<BlockPos> changed = l.takeChanges();
            for (ServerPlayer p : players) {
                if (p.level() != l) continue;
                for (BlockPos pos : changed) {
                    BlockState state = l.getBlockState(pos);
                    BlockEntity be = l.getBlockEntity(pos);
                    CompoundTag tag = be == null ? null : be.getUpdateTag(l.registryAccess());
                    toClient(() -> Minecraft.getInstance().handleBlockUpdate(pos, state, tag));
                }
            }
        }
        for (ServerPlayer p : players) {
            for (AbstractContainerMenu m : List.of(p.inventoryMenu, p.containerMenu)) {
                List<ItemStack> items = new ArrayList<>();
                m.slots.forEach(s -> items.add(s.getItem().copy()));
                int id = m.containerId;
                toClient(() -> Minecraft.getInstance().handleContainerContent(id, items));
            }
        }
    }

    public void stop() {
        executor.shutdownNow();
    }
}
