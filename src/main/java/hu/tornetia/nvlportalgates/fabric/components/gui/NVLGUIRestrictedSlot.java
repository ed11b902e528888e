/*
 * Slot that accepts a stack only when its item matches the filter stack's item. A null filter
 * makes it refuse everything, and the enabled flag is inherited from the base slot.
 */
package hu.tornetia.nvlportalgates.fabric.components.gui;

import net.minecraft.class_1263;
import net.minecraft.class_1799;

import org.jetbrains.annotations.NotNull;

/*
 * restricted slot, where only items that match a certain item can be put in
 */
public class NVLGUIRestrictedSlot extends NVLGUIAbstractSlotItemHandler
{
    private final class_1799 filter;

    public NVLGUIRestrictedSlot(class_1263 itemHandler, int index, int xPosition, int yPosition, class_1799 filter, boolean isActive)
    {
        super(itemHandler, index, xPosition, yPosition, isActive);
        this.filter = filter;
    }

    @Override
    public boolean method_7680(@NotNull class_1799 stack)
    {
        boolean r = false;
        if (filter != null)
        {
            // Only the method_7909 results of the two stacks are compared, so stack size and any
            // other differences between the stacks are ignored.
            r = stack.method_7909().equals(filter.method_7909());
        }
        return r;
    }
}
