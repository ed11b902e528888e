/*
 * Controller block variant whose one change is the block entity it creates.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class NVLPGInterControllerBlock extends NVLPGControllerBlock {
    public NVLPGInterControllerBlock() {
        super(class_4970.class_2251.method_9630(class_2246.field_10085).method_29292().method_9632(10.0F).method_22488());
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // This entity marks itself with controller type "I".
        return new NVLPGInterControllerBlockEntity(pos, state);
    }
}
