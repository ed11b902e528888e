/*
 * Controller entity for the inter variant, registered under BE_PG_INTER_CONTROLLER.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockEntityRegistry;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class NVLPGInterControllerBlockEntity extends NVLPGControllerBlockEntity {

    public NVLPGInterControllerBlockEntity(class_2338 pos, class_2680 state) {
        super(NVLBlockEntityRegistry.BE_PG_INTER_CONTROLLER, pos, state);
        // Assigned after super returns, so it replaces any CONTROLLER_TYPE the parent constructor
        // set.
        CONTROLLER_TYPE = "I";
    }
}
