/* Stand-in for Minecraft's client: the player, its copy of the level and the open screen, on the calling thread; it runs the server's messages. */
package net.minecraft.client;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Minecraft {
    /**
     * A fixed GUI size; the game computes its GUI size from the window and the GUI scale.
     */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 300;
    private static Minecraft instance;

    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public GuiGraphics lastFrame;
    public int mouseX = 0;
    public int mouseY = 0;
    private final MinecraftServer server;
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(MinecraftServer server, ServerPlayer serverPlayer) {
        instance = this;
        this.server = server;
        server.setClientBound(tasks::add);
        this.level = new ClientLevel(serverPlayer.level().dimension());
        this.player = new LocalPlayer(level);
        player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ServerPlayer serverPlayer() {
        return server.getPlayers().get(0);
    }

    /**
     * Runs what the server sent, in order, on this thread
     */
    public void runTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) {
            r.run();
        }
    }

    public void setScreen(Screen screen) {
        // Unlike Minecraft's setScreen, the screen being replaced gets no removed() call.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /**
     * One client tick: the blocks near the player are animated, and the open screen is drawn, as the game draws it every frame
     */
    public void tick() {
        runTasks();
        BlockPos p = player.blockPosition();
        level.animateTick(p.getX(), p.getY(), p.getZ());
        if (screen != null) {
            lastFrame = new GuiGraphics();
            screen.render(lastFrame, mouseX, mouseY, 0.0F);
        }
    }

    public void sendContainerClose() {
        server.runAndWait(() -> serverPlayer().doCloseContainer());
    }

    public void handleBlockUpdate(BlockPos pos, BlockState state, CompoundTag tag) {
        level.setBlock(pos, state, 0);
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null && tag != null) {
            be.handleUpdateTag(tag, level.registryAccess());
        }
    }

    public void handleContainerContent(int containerId, List<ItemStack> items) {
        AbstractContainerMenu m = containerId == 0 ? player.inventoryMenu : player.containerMenu;
        if (m.containerId != containerId || m.slots.size() != items.size()) return;
        for (int i = 0; i < items.size(); i++) {
            if (!ItemStack.matches(m.slots.get(i).getItem(), items.get(i))) {
                m.slots.get(i).set(items.get(i));
            }
        }
    }

    public void handleOpenScreen(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf data) {
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), data);
        player.containerMenu = menu;
        Screen s = MenuScreens.create(type, menu, player.getInventory(), title);
        if (s == null) {
            MinecraftServer.print("No screen registered for menu type " + type);
        } else {
            setScreen(s);
        }
    }

    public void handleRespawn(ResourceKey<Level> dimension, Map<BlockPos, BlockState> states, Map<BlockPos, CompoundTag> tags, double x, double y, double z) {
        setScreen(null);
        level = new ClientLevel(dimension);
        states.forEach((p, s) -> handleBlockUpdate(p, s, tags.get(p)));
        player.setLevel(level);
        player.setPos(x, y, z);
        player.containerMenu = player.inventoryMenu;
    }
}
