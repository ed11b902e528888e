/*
 * Registers the controller menu type, whose client side is built from the block position in the
 * open buffer, and binds the controller screen to it on the client.
 */
package hu.tornetia.nvlportalgates.neoforge.setup;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerMenu;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerScreen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class NVLBlockMenuRegistry {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, NVLConfig.MOD_ID);

    public static final DeferredHolder<MenuType<?>, MenuType<NVLPGControllerMenu>> MENU_PG_CONTROLLER =
            MENUS.register("nvl_pg_controller_menu", () -> IMenuTypeExtension.create(NVLPGControllerMenu::new));

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }

    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(MENU_PG_CONTROLLER.get(), NVLPGControllerScreen::new);
    }
}
