/* Stand-in for Minecraft's Items: the vanilla items the mod and the player use; registered at start. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    /**
     * AIR is a plain BlockItem of the air block here; the game gives air an item class of its own.
     */
    public static final Item AIR = register(Blocks.AIR);
    public static final Item STONE = register(Blocks.STONE);
    public static final Item STONE_SLAB = register(Blocks.STONE_SLAB);
    public static final Item GLASS_PANE = register(Blocks.GLASS_PANE);
    public static final Item IRON_BLOCK = register(Blocks.IRON_BLOCK);
    public static final Item QUARTZ_BLOCK = register(Blocks.QUARTZ_BLOCK);
    public static final Item RED_STAINED_GLASS_PANE = register(Blocks.RED_STAINED_GLASS_PANE);
    public static final Item YELLOW_STAINED_GLASS_PANE = register(Blocks.YELLOW_STAINED_GLASS_PANE);
    public static final Item GREEN_STAINED_GLASS_PANE = register(Blocks.GREEN_STAINED_GLASS_PANE);

    private static Item register(Block block) {
        return BuiltInRegistries.ITEM.register(BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }
}
