/*
 * Two item-stack helpers: one sets the stack's custom name component, the other reports whether
 * two non-null stacks hold the same item, ignoring count and components.
 */
package hu.tornetia.nvlportalgates.neoforge.components.helpers;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class NVLHelperItemStack {

  public static void SetHoverName(ItemStack stack, Component text) {
    stack.set(DataComponents.CUSTOM_NAME, text);
  }

  public static boolean isMatch(ItemStack one, ItemStack two) {
    return ((one != null) && (two != null) && ((one.getItem()).equals(two.getItem())));
  }

}
