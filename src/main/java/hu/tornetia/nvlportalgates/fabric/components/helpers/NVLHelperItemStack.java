/*
 * Static helpers for item stacks: one sets a component holding a display text on a stack and
 * returns that same stack, the other compares two stacks.
 */
package hu.tornetia.nvlportalgates.fabric.components.helpers;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

public class NVLHelperItemStack {

    public static class_1799 SetHoverName(class_1799 stack, class_2561 text){
        stack.method_57379(class_9334.field_49631, text);
        return stack;
    }

    public static boolean Match(class_1799 one, class_1799 two){

        // Only the item type is compared, so stacks with different counts or names still match; a
        // null on either side gives false.
        return (one != null) && (two != null) && (one.method_7909().equals(two.method_7909()));
    }

}
