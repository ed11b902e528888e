package hu.tornetia.nvlportalgates.fabric.components.gui;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7529;

/*
 * Our custom edit box, which does not render its box
 */
public class NVLGUIEditBox extends class_7529
{
    public NVLGUIEditBox(class_327 textRenderer, int x, int y, int width, int height, class_2561 placeholder, class_2561 message)
    {
        super(textRenderer, x, y, width, height, placeholder, message);
    }

    @Override
    protected void method_44384(class_332 context)
    {
        //empty here, suppress rendering the box
    }
}
