/* Stand-in for Minecraft's FluidState: the fluid in a block, here only water, lava or none. */
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private final Block block;

    public FluidState(Block block) {
        this.block = block;
    }

    public boolean isEmpty() {
        return block == Blocks.AIR;
    }

    /**
     * The block left behind when the block holding this fluid is removed
     */
    public BlockState createLegacyBlock() {
        return block.defaultBlockState();
    }
}
