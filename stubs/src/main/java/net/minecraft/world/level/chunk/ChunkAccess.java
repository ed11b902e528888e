/* Stand-in for Minecraft's ChunkAccess: a view of one chunk of a level. */
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ChunkAccess {
    private final Level level;

    public ChunkAccess(Level level) {
        this.level = level;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return level.getBlockEntity(pos);
    }
}
