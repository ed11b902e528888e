package hu.tornetia.nvlportalgates.fabric.components.gui;

import net.minecraft.class_1263;
import net.minecraft.class_1799;

/*
 * Read Only gui slot, where items can not be altered (output slot)
 */
public class NVLGUIReadOnlySlot extends NVLGUIAbstractSlotItemHandler {
    public NVLGUIReadOnlySlot(class_1263 inventory, int idx, int x, int y, boolean isActive) {
        super(inventory, idx, x, y, isActive);
    }

    @Override
    public boolean method_7680(class_1799 stack) {
        return false;
    }
}
