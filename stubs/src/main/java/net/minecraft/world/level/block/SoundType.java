/* Stand-in for Minecraft's SoundType: only named kinds; no sounds are played from it. */
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType METAL = new SoundType();
}
