/*
 * Holds the item deferred register shared with the block registry, which adds a BlockItem per
 * block, plus the logo and coordinate storage items. It also adds creative-enabled items to the
 * mod tab. The creative filter mirrors the block registry's but skips entries that are not
 * NVLItem, so block items are left to the block pass.
 */
package hu.tornetia.nvlportalgates.neoforge.setup;

import hu.tornetia.nvlportalgates.neoforge.Items.NVLItemLogo;
import hu.tornetia.nvlportalgates.neoforge.Items.NVLItemPGCoordinateStorage;
import hu.tornetia.nvlportalgates.neoforge.components.NVLItemGroup;
import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class NVLItemRegistry {
    @SuppressWarnings("SpellCheckingInspection")
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, NVLConfig.MOD_ID);

    public static void AddCreative(BuildCreativeModeTabContentsEvent event) {
        // tabFound is looked up on the first event that finds it empty.
        if (NVLItemGroup.tabFound.isEmpty()) NVLItemGroup.findTab();
        if (event.getTabKey().location().getNamespace().equals(NVLItemGroup.tabFound)) {
            for (DeferredHolder<Item, ? extends Item> e : ITEMS.getEntries()) {
                if (e.get() instanceof NVLItem) {
                    if (((NVLItem) e.get()).getRegisterCreativeTab()) {
                        event.accept(e.get());
                    }
                }
            }
        }
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }

    private static Item.Properties defaultItemProperties() {
        return new Item.Properties();
    }

    public static final DeferredHolder<Item, NVLItemLogo> LOGO = ITEMS.register("nvl_item_logo", NVLItemLogo::new);
    /**
     * The storage item starts with the default properties component; the component type is read
     * when this supplier runs, so it must already be registered by then.
     */
    public static final DeferredHolder<Item, NVLItemPGCoordinateStorage> PGCS = ITEMS.register("nvl_item_pgcs", () -> new NVLItemPGCoordinateStorage(defaultItemProperties().component(NVLDataComponentRegistry.PGCS_PROPERTIES.get(), NVLItemPGCoordinateStorage.NVLItemPGCSProperties.DEFAULT)));

}
