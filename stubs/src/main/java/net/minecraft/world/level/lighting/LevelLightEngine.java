/* Stand-in for Minecraft's LevelLightEngine: light is read from block states on demand, so a recheck has nothing to do. */
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    public void checkBlock(BlockPos pos) {
    }
}
