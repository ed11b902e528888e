/* Stand-in for Minecraft's ClientLevel: the client's copy of the player's dimension, filled from the server's updates. */
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /**
     * Each block within 16 of the player gets its animateTick, with the level's random, as the game's client does every tick
     */
    public void animateTick(int posX, int posY, int posZ) {
        for (Map.Entry<BlockPos, BlockState> e : getBlockStates().entrySet()) {
            BlockPos p = e.getKey();
            if (Math.abs(p.getX() - posX) <= 16 && Math.abs(p.getY() - posY) <= 16 && Math.abs(p.getZ() - posZ) <= 16) {
                e.getValue().getBlock().animateTick(e.getValue(), this, p, random);
            }
        }
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        MinecraftServer.print("[sound] " + sound.getLocation() + " at " + (int) Math.floor(x) + ", " + (int) Math.floor(y) + ", " + (int) Math.floor(z));
    }
}
