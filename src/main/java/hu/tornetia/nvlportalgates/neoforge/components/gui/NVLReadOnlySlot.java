package hu.tornetia.nvlportalgates.neoforge.components.gui;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;

/*
 * Read Only gui slot, where items can not be altered (output slot)
 */
public class NVLReadOnlySlot extends NVLAbstractSlotItemHandler {
    public NVLReadOnlySlot(IItemHandler inventory, int idx, int x, int y, boolean isActive) {
        super(inventory, idx, x, y, isActive);
    }

    @Override
    public boolean mayPlace(@NotNull ItemStack stack) {
        return false;
    }
}
