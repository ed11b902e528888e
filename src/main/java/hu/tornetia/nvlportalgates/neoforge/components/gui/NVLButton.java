/*
 * A Button that carries an integer id, set at construction and read with getID. It keeps its label
 * in its own field, which setMessage replaces and getMessage returns instead of the superclass's
 * message.
 */
package hu.tornetia.nvlportalgates.neoforge.components.gui;

import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class NVLButton extends Button implements NVLInterfaceLogger {
    private final int id;
    private Component msg;

    public NVLButton(int newID, int pX, int pY, int pWidth, int pHeight, Component pMessage,OnPress pOnPress) {
        super(pX, pY, pWidth, pHeight, pMessage,pOnPress,DEFAULT_NARRATION);
        msg=pMessage;
        this.id = newID;
    }

    public int getID() {
        return this.id;
    }

    @Override
    public void setMessage(@NotNull Component pMessage) {
        // Only msg changes; the message held by the superclass stays the constructor's value.
        msg=pMessage;
    }

    @Override
    public @NotNull Component getMessage() {
        return msg;
    }
}
