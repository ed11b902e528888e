/*
 * Holds mod-wide constants and the single shared logger. The logger is created when this class
 * first loads and writes its log header at that time. getRL builds ids under the mod namespace.
 */
package hu.tornetia.nvlportalgates.neoforge.setup;

import hu.tornetia.nvlportalgates.neoforge.components.modules.NVLModuleLogger;

import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("unused")
public class NVLConfig {
    public final static String MOD_ID = "nvlportalgates";
    public final static String TAB_NAME = "nvl_tools_tab";

    public final static NVLModuleLogger nvlLogger = new NVLModuleLogger();

    public final static int MSG_COLOR = 0x00A3E1;
    public final static int TIP_COLOR = 0xD5F2B6;

    public static ResourceLocation getRL(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
