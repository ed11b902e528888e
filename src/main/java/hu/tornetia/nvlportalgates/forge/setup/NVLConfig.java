/*
 * Shared constants for the mod: its namespace, creative tab name, one logger instance, two text
 * colours and a helper for namespaced ids.
 */
package hu.tornetia.nvlportalgates.forge.setup;

import hu.tornetia.nvlportalgates.forge.components.modules.NVLModuleLogger;

import net.minecraft.resources.ResourceLocation;

public class NVLConfig {

    public static final String MOD_ID = "nvlportalgates";
    public static final String TAB_NAME = "nvl_tools_tab";

    public static final NVLModuleLogger nvlLogger = new NVLModuleLogger();

    public static final int MSG_COLOR = 0xA3E1;
    public static final int TIP_COLOR = 0xD5F2B6;

    /**
     * Builds an id in the mod's namespace, so getRL("main") gives nvlportalgates:main.
     */
    public static ResourceLocation getRL(String name) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, name);
    }
}
