/*
 * Holds mod-wide constants, a shared logger instance, and GetRL, which turns a path into an
 * identifier in the mod's namespace; for example, "portal" becomes nvlportalgates:portal.
 */
package hu.tornetia.nvlportalgates.fabric.setup;

import hu.tornetia.nvlportalgates.fabric.components.modules.NVLModuleLogger;

import net.minecraft.class_2960;

public class NVLConfig {
    public static final String MOD_ID = "nvlportalgates";
    public static final String TAB_NAME = "nvl_tools_tab";

    public static final NVLModuleLogger nvlLogger = new NVLModuleLogger();

    public static final int MSG_COLOR = 0xA3E1;
    public static final int TIP_COLOR = 0xD5F2B6;

    public static class_2960 GetRL(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
