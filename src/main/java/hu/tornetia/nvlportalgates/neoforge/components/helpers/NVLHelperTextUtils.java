/*
 * Builds chat components from translation keys, prefixing them with nvlportalgates. or with a type
 * and .nvlportalgates., either plain or with a colour applied to the style, and also colours
 * literal text.
 */
package hu.tornetia.nvlportalgates.neoforge.components.helpers;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class NVLHelperTextUtils
{
    public static Component getLocalTextBare(String key)
    {
        return Component.translatable(key);
    }

    public static Component getLTC(String key, int color)
    {
        MutableComponent t = Component.translatable(key);
        return t.setStyle(t.getStyle().withColor(color));
    }


    public static Component getLocalTextNoClass(String key)
    {
        return getLocalTextBare("nvlportalgates." + key);
    }

    public static Component getLocalTextNoClassColor(String key, int color)
    {
        return getLTC("nvlportalgates." + key, color);
    }

    public static Component getLTTC(String type, String text, int color)
    {
        MutableComponent t = Component.translatable(type + ".nvlportalgates." + text);
        return t.setStyle(t.getStyle().withColor(color));
    }

    public static Component getTC(String text, int color)
    {
        MutableComponent t = Component.literal(text);
        return t.setStyle(t.getStyle().withColor(color));
    }

    public static Component getLTT(String type, String text)
    {
        return Component.translatable(type + ".nvlportalgates." + text);
    }

    /**
     * Appends every later argument onto the first, which must be a MutableComponent and is itself
     * changed and returned; with no arguments the result is null.
     */
    public static Component mCWS(Component... args) {
        MutableComponent c = null;
        if (args.length > 0) {
            c = (MutableComponent) args[0];
            for (int i = 1; i < args.length; i++) {
                c.append(args[i]);
            }
        }
        return c;
    }
}
