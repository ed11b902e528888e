/*
 * Portal block variant that differs from its parent only by creating NVLPGInterPortalBlockEntity.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgportal;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

public class NVLPGInterPortalBlock extends NVLPGPortalBlock {
    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new NVLPGInterPortalBlockEntity(pos, state);
    }
}
