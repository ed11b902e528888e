/*
 * Portal entity for the inter variant; it passes BE_PG_INTER_PORTAL to the parent's typed
 * constructor and keeps all target handling.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgportal;

import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockEntityRegistry;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class NVLPGInterPortalBlockEntity extends NVLPGPortalBlockEntity{
    public NVLPGInterPortalBlockEntity(class_2338 pos, class_2680 state) {
        super(NVLBlockEntityRegistry.BE_PG_INTER_PORTAL, pos, state);
    }
}
