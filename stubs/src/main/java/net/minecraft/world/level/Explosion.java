/* Stand-in for Minecraft's Explosion: a sphere of the given power that takes each block whose resistance it outweighs. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Explosion {
    private final Level level;
    private final double x, y, z;
    private final float radius;

    public Explosion(Level level, double x, double y, double z, float radius) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    /**
     * The game's ray walk made straight: the power falls by 0.75 a block of distance and by
     * (resistance + 0.3) * 0.3 for the block itself; what is left above 0 breaks it.
     */
    public List<BlockPos> explode() {
        List<BlockPos> hit = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.containing(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = c.offset(dx, dy, dz);
                    BlockState s = level.getBlockState(p);
                    if (s.isAir()) continue;
                    double d = Math.sqrt((p.getX() + 0.5 - x) * (p.getX() + 0.5 - x) + (p.getY() + 0.5 - y) * (p.getY() + 0.5 - y) + (p.getZ() + 0.5 - z) * (p.getZ() + 0.5 - z));
                    float left = radius - 0.75F * (float) d - (s.getExplosionResistance(level, p, this) + 0.3F) * 0.3F;
                    if (d <= radius && left > 0) hit.add(p);
                }
            }
        }
        for (BlockPos p : hit) {
            level.getBlockState(p).onBlockExploded(level, p, this);
        }
        return hit;
    }
}
