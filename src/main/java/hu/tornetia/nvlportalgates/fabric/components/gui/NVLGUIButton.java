/*
 * Button that carries an integer id, fixed at construction and read back with getID; the list
 * widget gives its up and down buttons ids 0 and 1.
 */
package hu.tornetia.nvlportalgates.fabric.components.gui;

import net.minecraft.class_2561;
import net.minecraft.class_4185;

public class NVLGUIButton extends class_4185
{
    private final int id;

    public NVLGUIButton(int newID, int pX, int pY, int pWidth, int pHeight, class_2561 pMessage, class_4185.class_4241 pOnPress) {
        super(pX, pY, pWidth, pHeight, pMessage, pOnPress, field_40754);
        id = newID;
    }

    public int getID() {
        return id;
    }
}
