/*
 * Item-handler slot that takes a stack only when its item equals the filter stack's item; the
 * counts and components of the two stacks are not compared.
 */
package hu.tornetia.nvlportalgates.neoforge.components.gui;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;

/*
 * restricted slot, where only items that match a certain item can be put in
 */
public class NVLRestrictedSlot extends NVLAbstractSlotItemHandler
{
    private final ItemStack filter;

    public NVLRestrictedSlot(IItemHandler itemHandler, int index, int xPosition, int yPosition, ItemStack filter, boolean isActive)
    {
        super(itemHandler, index, xPosition, yPosition, isActive);
        this.filter = filter;
    }

    @Override
    public boolean mayPlace(@NotNull ItemStack stack)
    {
        boolean r = false;
        // With a null filter r stays false, so the slot takes nothing.
        if (filter != null)
        {
            r = stack.getItem().equals(filter.getItem());
        }
        return r;
    }
}
