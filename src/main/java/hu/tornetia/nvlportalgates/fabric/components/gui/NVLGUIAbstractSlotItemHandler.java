/*
 * Base slot that adds a flag reported through method_7682. The flag is set at construction and can
 * be switched later with setEnabled, so a screen can toggle a slot without rebuilding it.
 */
package hu.tornetia.nvlportalgates.fabric.components.gui;

import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLInterfaceLogger;

import net.minecraft.class_1263;
import net.minecraft.class_1735;

/*
 * Our base slot class for GUIs
 */
public class NVLGUIAbstractSlotItemHandler extends class_1735 implements NVLInterfaceLogger
{
    private boolean active;

    public NVLGUIAbstractSlotItemHandler(class_1263 inventory, int index, int xPosition, int yPosition, boolean isActive)
    {
        super(inventory,index, xPosition, yPosition);
        active = isActive;
    }

    @Override
    public boolean method_7682() {
        return active;
    }

    public void setEnabled(boolean newActive) {
        active = newActive;
    }
}
