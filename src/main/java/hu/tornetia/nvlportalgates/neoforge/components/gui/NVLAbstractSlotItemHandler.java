/*
 * Item-handler slot with an active flag that is fixed at construction and switched later by
 * setEnabled. isActive returns that flag, so a menu can turn a slot off without removing it.
 */
package hu.tornetia.nvlportalgates.neoforge.components.gui;

import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;

import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/*
 * Our base slot class for GUIs
 */
public class NVLAbstractSlotItemHandler extends SlotItemHandler implements NVLInterfaceLogger
{
    private boolean active;

    public NVLAbstractSlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition, boolean isActive)
    {
        super(itemHandler, index, xPosition, yPosition);
        active = isActive;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public void setEnabled(boolean newActive) {
        active = newActive;
    }
}
