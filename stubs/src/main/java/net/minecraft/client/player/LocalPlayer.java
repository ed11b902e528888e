/* Stand-in for Minecraft's LocalPlayer: the client's player; closing a menu tells the server and drops the screen. */
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void closeContainer() {
        Minecraft.getInstance().sendContainerClose();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
