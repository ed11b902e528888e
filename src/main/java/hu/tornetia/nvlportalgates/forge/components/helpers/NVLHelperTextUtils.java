/*
 * Builds chat Components from translation keys or literal text, optionally colored. Several
 * helpers prefix keys with "nvlportalgates." or place it between a type and an id.
 */
package hu.tornetia.nvlportalgates.forge.components.helpers;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class NVLHelperTextUtils
{
    public static Component getLocalTextBare(String text)
    {
        return Component.translatable(text);
    }

    public static Component getLTC(String text, int color)
    {
        // The style is replaced with a copy that only changes the color, so other style settings
        // are kept.
        MutableComponent t = Component.translatable(text);
        return t.setStyle(t.getStyle().withColor(color));
    }

    public static Component getLocalTextNoClass(String text)
    {
        return getLocalTextBare("nvlportalgates." + text);
    }

    public static Component getLocalTextNoClassColor(String text, int color)
    {
        return getLTC("nvlportalgates." + text, color);
    }

    /**
     * The key is built as type, mod prefix, id: for ("block", "gate") it is
     * "block.nvlportalgates.gate".
     */
    public static Component getLTTC(String textType, String id,int color)
    {
        MutableComponent t =  Component.translatable(textType + ".nvlportalgates." + id);
          return  t.setStyle(t.getStyle().withColor(color));
    }

    public static Component getTC(String text, int color)
    {
        MutableComponent t =  Component.literal(text);
        return  t.setStyle(t.getStyle().withColor(color));
    }

    public static Component getLTT(String textType, String id)
    {
        return Component.translatable(textType + ".nvlportalgates." + id);
    }

    /**
     * Appends every later argument onto the first and returns that same first object. It therefore
     * mutates args[0], which must be a MutableComponent. With no arguments it returns null.
     */
    public static Component mCWS(Component... args)
    {
        MutableComponent c = null;
        if (args.length > 0)
           c = (MutableComponent)args[0];
        if (args.length > 1)
           for (int i = 1; i < args.length; i++) c.append(args[i]);
        return c;
    }



}
