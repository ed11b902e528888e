/* Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, plus stone and a slab to build with; registered at start. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().noLootTable()));
    public static final Block STONE = register("stone", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block STONE_SLAB = register("stone_slab", new Block(Properties.of().requiresCorrectToolForDrops().strength(2.0F, 6.0F)) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // Always the lower half of the block, unlike the game's slab, whose shape follows its
            // type property: bottom, top or double.
            return Block.box(0.0, 0.0, 0.0, 16.0, 8.0, 16.0);
        }
    });
    public static final Block WATER = register("water", new Block(Properties.of().noCollission().strength(100.0F).noLootTable()));
    public static final Block LAVA = register("lava", new Block(Properties.of().noCollission().strength(100.0F).lightLevel(s -> 15).noLootTable()));
    public static final Block GLASS_PANE = register("glass_pane", pane());
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block QUARTZ_BLOCK = register("quartz_block", new Block(Properties.of().requiresCorrectToolForDrops().strength(0.8F)));
    public static final Block RED_STAINED_GLASS_PANE = register("red_stained_glass_pane", pane());
    public static final Block YELLOW_STAINED_GLASS_PANE = register("yellow_stained_glass_pane", pane());
    public static final Block GREEN_STAINED_GLASS_PANE = register("green_stained_glass_pane", pane());
    public static final Block CAVE_AIR = register("cave_air", new Block(Properties.of().air().noCollission().noLootTable()));
    public static final Block VOID_AIR = register("void_air", new Block(Properties.of().air().noCollission().noLootTable()));

    private static Block pane() {
        return new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()) {
            @Override
            protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                // Always just the thin centre post, unlike the game's pane, which has connection
                // properties and grows arms toward the neighbours it joins.
                return Block.box(7.0, 0.0, 7.0, 9.0, 16.0, 9.0);
            }
        };
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
