/*
 * Decides whether this mod registers the shared creative tab and can look for an existing tab
 * owned by an "nvl" mod. During registration the loaded mod list is scanned, and only the first
 * mod whose id starts with "nvl" counts: if that mod is this one the tab register is attached to
 * the event bus, otherwise the tab is left unregistered. findTab separately scans the game's
 * creative tabs and records the mod id owning a matching tab in tabFound.
 */
package hu.tornetia.nvlportalgates.neoforge.components;

import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLConfig;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLItemRegistry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Creative Tab helper and holder
 */
public class NVLItemGroup implements NVLInterfaceLogger {

    //Creates tab register
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TAB = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "nvlportalgates");

    //Creates tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> NVL_TAB = CREATIVE_MODE_TAB.register("nvl_tools_tab", () -> CreativeModeTab.builder().icon(() -> new ItemStack(NVLItemRegistry.LOGO.get())).title(NVLHelperTextUtils.getLTT("item_group", "nvl_tools_tab")).build());

    //Mod id of the nvl mod whose tab has been found, so we know whether we have to add it or not
    public static String tabFound = "";

    /**
     * Example: with mods loaded in the order nvlcore then nvlportalgates, nvlcore matches first,
     * register stays false and the tab is not registered; with only nvlportalgates present it
     * registers.
     */
    public static void register(IEventBus bus) {
        boolean found = false;
        boolean register = false;
        for (ModInfo i : FMLLoader.getLoadingModList().getMods()) {
            // The found flag makes later "nvl" mods ignored even though the loop keeps running
            // over the rest of the list.
            if (i.getModId().startsWith("nvl") && !found) {
                if(!i.getModId().equals("nvlportalgates")) {
                    NVLConfig.nvlLogger.logLine("NVLItemGroup", "Found:" + i.getModId());
                } else {
                    NVLConfig.nvlLogger.logLine("NVLItemGroup", "Found myself");
                    register = true;
                }
                found = true;
            }
        }
        if(register) {
            NVLConfig.nvlLogger.logLine("NVLItemGroup", "Registering creative tab");
            CREATIVE_MODE_TAB.register(bus);
        } else {
            NVLConfig.nvlLogger.logLine("NVLItemGroup", "Tab already found. Do not register it again.");
        }
    }

    /**
     * Looks for a tab belonging to an nvl mod
     * @return If tab is found
     */
    public static boolean findTab() {
        boolean found = false;
        // A tab counts when the mod that created its icon item has an id starting with "nvl"; if
        // several match, tabFound ends up holding the last one, and the method returns whether any
        // matched.
        for (CreativeModeTab t : CreativeModeTabs.allTabs()) {
            final String mid = t.getIconItem().getItem().getCreatorModId(t.getIconItem());
            if (mid != null && mid.startsWith("nvl")) {
                tabFound = mid;
                found = true;
                NVLConfig.nvlLogger.logLine("NVLItemGroup", "ItemGroup found: " + t + ":" + mid);
            }
        }
        return found;
    }
}
