/* Stand-in for Minecraft's ServerPlayer: the player on the server; menus, messages and teleports reach the client through the server. */
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.AABB;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int containerCounter = 0;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    @Override
    public void sendSystemMessage(Component message) {
        MinecraftServer.print("[chat] " + message.getString());
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(buf);
        containerMenu = menu;
        int id = containerCounter;
        Component title = provider.getDisplayName();
        server.toClient(() -> Minecraft.getInstance().handleOpenScreen(menu.getType(), id, title, buf));
        return OptionalInt.of(id);
    }

    @Override
    public void closeContainer() {
        server.toClient(() -> Minecraft.getInstance().player.clientSideCloseContainer());
        doCloseContainer();
    }

    public void doCloseContainer() {
        if (containerMenu != inventoryMenu) {
            containerMenu.removed(this);
            containerMenu = inventoryMenu;
        }
    }

    /**
     * In the same level the flagged coordinates are offsets, as the game's connection applies them;
     * into another level the position is absolute and the client gets that level.
     */
    @Override
    public boolean teleportTo(ServerLevel to, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (to == level) {
            teleportTo(relative.contains(RelativeMovement.X) ? getX() + x : x, relative.contains(RelativeMovement.Y) ? getY() + y : y, relative.contains(RelativeMovement.Z) ? getZ() + z : z);
        } else {
            server.changeLevel(this, to, x, y, z);
        }
        return true;
    }

    /**
     * Closes a menu that is no longer valid and lets each block the player stands in act on it
     */
    public void tick() {
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
            closeContainer();
        }
        AABB b = getBoundingBox();
        for (int x = (int) Math.floor(b.minX + 1.0E-7); x <= (int) Math.floor(b.maxX - 1.0E-7); x++) {
            for (int y = (int) Math.floor(b.minY + 1.0E-7); y <= (int) Math.floor(b.maxY - 1.0E-7); y++) {
                for (int z = (int) Math.floor(b.minZ + 1.0E-7); z <= (int) Math.floor(b.maxZ - 1.0E-7); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    level.getBlockState(p).entityInside(level, p, this);
                }
            }
        }
    }
}
