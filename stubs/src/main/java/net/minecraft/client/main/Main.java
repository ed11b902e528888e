/*
 * Stand-in for the game's entry point: loads the mods as NeoForge does, starts the integrated
 * server and puts one player in the overworld, then plays the commands read from standard input.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Unlike the game's Main, which parses launch options and opens the client window, this one takes
 * only an optional game folder as its first argument. It then runs the server and client side by
 * side in one process and plays text commands read from standard input, one a line.
 */
public class Main {
    private static final String USAGE = "commands: place X Y Z ID | use X Y Z | mine X Y Z | break X Y Z | explode X Y Z POWER | give ID [N] | goto X Y Z [DIM] | tick [N] | slot N | shift N | press TEXT | click X Y | type TEXT | esc | screen | block X Y Z | tooltip | creative | reload | quit";
    public final MinecraftServer server;
    public final Minecraft mc;

    private Main() throws Exception {
        // the game folder always has its logs folder
        Files.createDirectories(FMLLoader.getGamePath().resolve("logs"));
        ModLoader.loadMods();
        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        server.runAndWait(() -> {
            NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
            ServerPlayer p = new ServerPlayer(server, server.overworld());
            p.setPos(5.5, 64, 5.5);
            server.getPlayers().add(p);
        });
        mc = new Minecraft(server, server.getPlayers().get(0));
        mc.runTasks();
    }

    public static Main start() throws Exception {
        return new Main();
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) FMLLoader.setGamePath(Path.of(args[0]));
        Main game = start();
        MinecraftServer.print("Game started: player in the overworld at 5, 64, 5. Type commands, one a line.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && game.command(line)) {
            // each line is one command
        }
        game.server.stop();
    }

    private ServerPlayer sp() {
        return server.getPlayers().get(0);
    }

    /**
     * Plays one command line; false once it is quit
     */
    public boolean command(String line) {
        String[] a = line.trim().split("\\s+", 2);
        String cmd = a[0];
        String rest = a.length > 1 ? a[1] : "";
        String[] v = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        try {
            switch (cmd) {
                case "" -> {
                }
                case "quit" -> {
                    return false;
                }
                case "place" -> place(pos(v), id(v, 3));
                case "use" -> use(pos(v));
                case "mine" -> mine(pos(v), false);
                case "break" -> mine(pos(v), true);
                case "explode" -> explode(pos(v), Float.parseFloat(v[3]));
                case "give" -> give(id(v, 0), v.length > 1 ? Integer.parseInt(v[1]) : 1);
                case "goto" -> teleport(pos(v), v.length > 3 ? v[3] : null);
                case "tick" -> tick(v.length > 0 ? Integer.parseInt(v[0]) : 1);
                case "slot" -> slot(Integer.parseInt(v[0]), ClickType.PICKUP);
                case "shift" -> slot(Integer.parseInt(v[0]), ClickType.QUICK_MOVE);
                case "press" -> press(rest);
                case "click" -> click(Integer.parseInt(v[0]), Integer.parseInt(v[1]));
                case "type" -> type(rest);
                case "esc" -> screen().keyPressed(256, 0, 0);
                case "screen" -> printScreen();
                case "block" -> printBlock(pos(v));
                case "tooltip" -> tooltip();
                case "creative" -> creative();
                case "reload" -> reload();
                default -> MinecraftServer.print("usage: " + USAGE);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            MinecraftServer.print("usage: " + USAGE);
        } catch (IllegalArgumentException | IllegalStateException e) {
            MinecraftServer.print("[error] " + e.getMessage());
        }
        mc.runTasks();
        return true;
    }

    private static BlockPos pos(String[] v) {
        return new BlockPos(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]));
    }

    private static ResourceLocation id(String[] v, int i) {
        return ResourceLocation.parse(v[i]);
    }

    private void place(BlockPos pos, ResourceLocation id) {
        Block b = BuiltInRegistries.BLOCK.get(id);
        if (b == null) throw new IllegalArgumentException("no block " + id);
        server.runAndWait(() -> sp().level().setBlock(pos, b.defaultBlockState(), 3));
    }

    private void use(BlockPos pos) {
        server.runAndWait(() -> {
            BlockState s = sp().level().getBlockState(pos);
            s.useItemOn(sp().getMainHandItem(), sp().level(), sp(), InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
        });
    }

    /**
     * A survival player breaks the block once its destroy progress adds up to 1; a creative one at once
     */
    private void mine(BlockPos pos, boolean creative) {
        server.runAndWait(() -> {
            Level l = sp().level();
            BlockState s = l.getBlockState(pos);
            if (s.isAir()) {
                MinecraftServer.print("[mine] nothing at " + pos.toShortString());
                return;
            }
            String what = s.getBlock().asItem().getDefaultInstance().getHoverName().getString();
            if (creative) {
                s.onDestroyedByPlayer(l, pos, sp(), false);
                MinecraftServer.print("[break] " + what + " at " + pos.toShortString());
                return;
            }
            // In the game this progress is added each tick while the button is held, and the block
            // breaks once the sum reaches 1. Here the block breaks at once, and only the tick
            // count is reported. For example, a progress of 0.25 reports ceil(1 / 0.25) = 4 ticks.
            float progress = s.getDestroyProgress(sp(), l, pos);
            if (progress <= 0) {
                MinecraftServer.print("[mine] " + what + " at " + pos.toShortString() + " does not break (destroy progress 0)");
            } else {
                s.onDestroyedByPlayer(l, pos, sp(), true);
                MinecraftServer.print("[mine] " + what + " at " + pos.toShortString() + " broken after " + (int) Math.ceil(1.0F / progress) + " ticks");
            }
        });
    }

    private void explode(BlockPos pos, float power) {
        server.runAndWait(() -> {
            List<BlockPos> hit = new Explosion(sp().level(), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, power).explode();
            MinecraftServer.print("[explode] " + hit.size() + " blocks destroyed" + (hit.isEmpty() ? "" : ": " + String.join("; ", hit.stream().map(BlockPos::toShortString).toList())));
        });
    }

    private void give(ResourceLocation id, int count) {
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) throw new IllegalArgumentException("no item " + id);
        server.runAndWait(() -> sp().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count)));
    }

    private void teleport(BlockPos pos, String dim) {
        server.runAndWait(() -> {
            ServerLevel to = dim == null ? sp().serverLevel() : server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(dim)));
            if (to == null) throw new IllegalArgumentException("no dimension " + dim);
            sp().teleportTo(to, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), 0, 0);
        });
        // The client's player is moved directly. In the game, a position update from the server
        // moves it.
        mc.player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Each step advances the server and the client by one tick each, only when asked. The
            // game runs each side on its own clock instead.
            server.tick();
            mc.tick();
        }
    }

    /**
     * A click runs on the client's menu, then on the server's; the server's slots then reach the client
     */
    private void slot(int n, ClickType type) {
        AbstractContainerMenu m = mc.player.containerMenu;
        if (m == mc.player.inventoryMenu) throw new IllegalStateException("no menu is open");
        if (n < 0 || n >= m.slots.size()) throw new IllegalArgumentException("no slot " + n);
        // In the game, the client sends the click to the server as a packet. Here the server's
        // menu simply replays the same click on its own copy.
        m.clicked(n, 0, type, mc.player);
        server.runAndWait(() -> sp().containerMenu.clicked(n, 0, type, sp()));
    }

    private Screen screen() {
        if (mc.screen == null) throw new IllegalStateException("no screen is open");
        return mc.screen;
    }

    private GuiGraphics frame(int x, int y) {
        mc.mouseX = x;
        mc.mouseY = y;
        mc.lastFrame = new GuiGraphics();
        screen().render(mc.lastFrame, x, y, 0.0F);
        return mc.lastFrame;
    }

    private void press(String text) {
        for (GuiEventListener c : screen().children()) {
            if (c instanceof Button b && b.getMessage().getString().equalsIgnoreCase(text)) {
                if (!b.active) {
                    MinecraftServer.print("[press] " + text + " is not active");
                } else {
                    click(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no button reads " + text);
    }

    private void click(int x, int y) {
        frame(x, y);
        screen().mouseClicked(x, y, 0);
    }

    private void type(String text) {
        EditBox box = null;
        for (GuiEventListener c : screen().children()) {
            if (c instanceof EditBox e && (box == null || e.isFocused())) box = e;
        }
        if (box == null) throw new IllegalStateException("the screen has no text box");
        if (!box.isFocused()) click(box.getX() + 1, box.getY() + 1);
        for (char ch : text.toCharArray()) {
            screen().charTyped(ch, 0);
        }
    }

    private void printScreen() {
        Screen s = screen();
        GuiGraphics g = frame(mc.mouseX, mc.mouseY);
        MinecraftServer.print("[screen] " + s.getClass().getSimpleName() + " \"" + s.getTitle().getString() + "\"");
        for (GuiEventListener c : s.children()) {
            if (!(c instanceof AbstractWidget w)) continue;
            StringBuilder b = new StringBuilder("  " + w.getClass().getSimpleName() + " \"" + w.getMessage().getString() + "\" at " + w.getX() + "," + w.getY() + " " + w.getWidth() + "x" + w.getHeight() + (w.active ? " active" : " inactive"));
            if (w instanceof EditBox e) b.append(" value \"").append(e.getValue()).append("\"");
            if (w.getTooltip() != null && !w.getTooltip().getMessage().getString().isEmpty()) b.append(" tooltip \"").append(w.getTooltip().getMessage().getString()).append("\"");
            MinecraftServer.print(b.toString());
            if (!(w instanceof Button) && !(w instanceof EditBox)) {
                for (GuiGraphics.Drawn d : g.drawn) {
                    if (d.kind().equals("text") && d.x() >= w.getX() && d.x() < w.getX() + w.getWidth() && d.y() >= w.getY() && d.y() < w.getY() + w.getHeight()) {
                        MinecraftServer.print("    row \"" + d.text() + "\"");
                    }
                }
            }
        }
        if (s instanceof AbstractContainerScreen<?> cs) {
            for (Slot slot : cs.getMenu().slots) {
                if (slot.isActive()) {
                    ItemStack it = slot.getItem();
                    MinecraftServer.print("  slot " + slot.index + " at " + slot.x + "," + slot.y + ": " + (it.isEmpty() ? "empty" : it.getCount() + " " + it.getHoverName().getString()));
                }
            }
        }
    }

    private void printBlock(BlockPos pos) {
        server.runAndWait(() -> {
            Level l = sp().level();
            BlockEntity be = l.getBlockEntity(pos);
            MinecraftServer.print("[block] " + pos.toShortString() + " " + l.getBlockState(pos) + " light " + l.getLightEmission(pos) + (be == null ? "" : " " + be.saveWithoutMetadata(l.registryAccess())));
        });
        BlockEntity cbe = mc.level.getBlockEntity(pos);
        MinecraftServer.print("[block] client: " + mc.level.getBlockState(pos) + (cbe == null ? "" : " " + cbe.saveWithoutMetadata(mc.level.registryAccess())));
    }

    private void tooltip() {
        ItemStack held = mc.player.getMainHandItem();
        List<Component> lines = held.isEmpty() ? new ArrayList<>() : held.getTooltipLines(Item.TooltipContext.EMPTY, mc.player, TooltipFlag.NORMAL);
        MinecraftServer.print("[tooltip] " + (held.isEmpty() ? "empty hand" : lines.size() + " lines"));
        lines.forEach(c -> MinecraftServer.print("  " + c.getString()));
    }

    private void creative() {
        for (Map.Entry<CreativeModeTab, List<ItemStack>> e : ModLoader.TAB_CONTENTS.entrySet()) {
            MinecraftServer.print("[creative] " + e.getKey().getDisplayName().getString() + " (" + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(e.getKey()) + ")");
            for (ItemStack it : e.getValue()) {
                MinecraftServer.print("  " + BuiltInRegistries.ITEM.getKey(it.getItem()) + " \"" + it.getHoverName().getString() + "\"");
            }
        }
    }

    /**
     * Every block entity saved to its tag and loaded back into a new one, as leaving and entering
     * the world does; the client then gets its level afresh
     */
    private void reload() {
        server.runAndWait(() -> {
            sp().closeContainer();
            int n = 0;
            for (ServerLevel l : server.getAllLevels()) {
                for (BlockEntity be : l.getBlockEntities()) {
                    // In the game, block entities are saved with their chunk and loaded when the
                    // chunk is read back. Here each one is rebuilt from its tag in memory, without
                    // writing to disk.
                    BlockEntity fresh = BlockEntity.loadStatic(be.getBlockPos(), be.getBlockState(), be.saveWithFullMetadata(l.registryAccess()), l.registryAccess());
                    if (fresh != null) {
                        l.setBlockEntity(fresh);
                        n++;
                    }
                }
            }
            server.changeLevel(sp(), sp().serverLevel(), sp().getX(), sp().getY(), sp().getZ());
            MinecraftServer.print("[reload] " + n + " block entities saved and loaded");
        });
    }
}
