/* Stand-in for Minecraft's CreativeModeTabs: every registered creative tab. */
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;

public class CreativeModeTabs {
    public static List<CreativeModeTab> allTabs() {
        return BuiltInRegistries.CREATIVE_MODE_TAB.values();
    }
}
