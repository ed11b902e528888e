/*
 * Small ItemStack helpers: setting a custom display name, and comparing two stacks by item type
 * only.
 */
package hu.tornetia.nvlportalgates.forge.components.helpers;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class NVLHelperItemStack {

        static public void SetHoverName(ItemStack stack, Component text) {
            stack.set(DataComponents.CUSTOM_NAME, text);
        }

        /**
         * Ignores count and components. It is false if either stack is null.
         */
        static public boolean isMatch(ItemStack one, ItemStack two) {
            return  ((one != null) && (two != null) && (one.getItem().equals(two.getItem())));
        }

}
