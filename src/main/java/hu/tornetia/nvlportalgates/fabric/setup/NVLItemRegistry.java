/*
 * Registers the mod's two standalone items at class load and collects the ones flagged for the
 * creative tab. Init() then attaches a listener that adds the collected items to the tab when the
 * tab's entries are built.
 */
package hu.tornetia.nvlportalgates.fabric.setup;

import hu.tornetia.nvlportalgates.fabric.Items.NVLItemLogo;
import hu.tornetia.nvlportalgates.fabric.Items.NVLItemPGCoordinateStorage;
import hu.tornetia.nvlportalgates.fabric.components.NVLItemGroup;
import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLItem;

import java.util.ArrayList;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class NVLItemRegistry {


    /**
     * Declared above the item fields so the list already exists when their initializers add to it.
     */
    public static final ArrayList<class_1792> ADD_TO_ITEMGOUP = new ArrayList<>();

    private static class_1792 RegisterItem(NVLItem item, String path) {
        class_1792 registeredItem = class_2378.method_10230(class_7923.field_41178, NVLConfig.GetRL(path), item);
        if (item.getRegisterCreativeTab()) ADD_TO_ITEMGOUP.add(registeredItem);
        return registeredItem;
    }

    private static void addToItemGroups(FabricItemGroupEntries entries) {
        for (class_1792 item : ADD_TO_ITEMGOUP) {
            entries.method_45421(item);
        }
    }


    public static final class_1792 ITEM_LOGO = RegisterItem(new NVLItemLogo(), "nvl_item_logo");
    public static final class_1792 ITEM_PGCS = RegisterItem(new NVLItemPGCoordinateStorage(), "nvl_item_pgcs");

    public static void Init() {
        // Unlike the block registry, it never calls findTab(), so these items reach the tab only
        // if tab_found was already set before Init() runs.
        if (NVLItemGroup.tab_found != null)
            ItemGroupEvents.modifyEntriesEvent(NVLItemGroup.tab_found)
                    .register(NVLItemRegistry::addToItemGroups);
    }

}
