/*
 * Registers the controller block's menu type and, on the client, binds it to its screen. The menu
 * type carries a block position payload: the codec encodes it when the menu is opened, and the
 * factory receives it decoded. register() is empty, so calling it only loads the class and runs
 * the field initializer. registerClient() is the client-side step and binds the screen to that
 * same menu type.
 */
package hu.tornetia.nvlportalgates.fabric.setup;

import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGControllerMenu;
import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGControllerScreen;
import hu.tornetia.nvlportalgates.fabric.components.data_classes.NVLBlockPosPayload;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1703;
import net.minecraft.class_2378;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class NVLBlockMenuRegistry {
    public static <T extends class_1703, D extends class_8710> ExtendedScreenHandlerType<T, D> registerScreen(String name,
                                                                                                            ExtendedScreenHandlerType.ExtendedFactory<T, D> factory,
                                                                                                            class_9139<? super class_9129, D> codec) {
        // Wraps the factory and codec in one extended menu type and registers it under the mod's
        // namespace, returning the registered instance.
        return class_2378.method_10230(class_7923.field_41187, NVLConfig.GetRL(name), new ExtendedScreenHandlerType<>(factory, codec));
    }

    public static final class_3917<NVLPGControllerMenu> SCREEN_HANDLER_PG_CONTROLLER =
            registerScreen("nvl_pg_controller_screen_handler",
                    (syncId, inventory, payload) -> new NVLPGControllerMenu(syncId, inventory, payload),
                    NVLBlockPosPayload.PACKET_CODEC);


    public static void register() {

    }

    public static void registerClient() {
        class_3929.method_17542(SCREEN_HANDLER_PG_CONTROLLER, NVLPGControllerScreen::new);
    }
}
