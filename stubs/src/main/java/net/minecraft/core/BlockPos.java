/* Stand-in for Minecraft's BlockPos: an immutable block position, packed into a long exactly as
   the game packs it (x: 26 bits at bit 38, z: 26 bits at bit 12, y: 12 bits at bit 0). */
package net.minecraft.core;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class BlockPos extends Vec3i {
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = new StreamCodec<>() {
        public BlockPos decode(ByteBuf buf) { return BlockPos.of(buf.readLong()); }
        public void encode(ByteBuf buf, BlockPos pos) { buf.writeLong(pos.asLong()); }
    };

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static long asLong(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public long asLong() {
        return asLong(getX(), getY(), getZ());
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos above() { return above(1); }
    public BlockPos above(int n) { return relative(Direction.UP, n); }
    public BlockPos below() { return below(1); }
    public BlockPos below(int n) { return relative(Direction.DOWN, n); }
    public BlockPos relative(Direction dir) { return relative(dir, 1); }

    public BlockPos relative(Direction dir, int n) {
        return offset(dir.getStepX() * n, dir.getStepY() * n, dir.getStepZ() * n);
    }
}
