/*
 * Builds text components from translation keys or literal strings, optionally recolored, with keys
 * prefixed by "nvlportalgates." and, for getLTT and getLTTC, preceded by a type segment. mCWS
 * chains components by appending every later argument onto the first.
 */
package hu.tornetia.nvlportalgates.fabric.components.helpers;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class NVLHelperTextUtils {

    public static class_2561 getLocalTextBare(String key){
	return class_2561.method_43471(key);
    }

    public static class_2561 getTC(String Text, int color) {
        class_5250 t = class_2561.method_43470(Text);
	// Replaces the style with a copy that carries the given color, so the other style fields are
	// kept.
	t.method_10862(t.method_10866().method_36139(color));

	return t;
    }

    public static class_2561 getLTC(String key, int color) {
        class_5250 t = class_2561.method_43471(key);
        t.method_10862(t.method_10866().method_36139(color));

        return t;
    }

    public static class_2561 getLocalTextNoClass(String key){
        return getLocalTextBare("nvlportalgates." + key);
    }

    public static class_2561 getLocalTextNoClassColor(String key, int color){
        return getLTC("nvlportalgates." + key, color);
    }

    public static class_2561 getLTTC(String type, String text, int color){
	// For type "screen" and text "title" the key becomes "screen.nvlportalgates.title".
	class_5250 t = class_2561.method_43471(type + ".nvlportalgates." +text);
	t.method_10862(t.method_10866().method_36139(color));

	return t;
    }

    public static class_2561 getLTT(String type, String text){
        return class_2561.method_43471(type + ".nvlportalgates." + text);
    }

    public static class_2561 mCWS(class_2561... args){
        class_5250 c = null;
        int id = 0;
        if (args.length > 0){
            // The first argument is cast to a mutable component and changed in place, so it must
            // be mutable; with no arguments the result is null.
            c = (class_5250) args[0];
            for(id = 1; id < args.length; id ++){
                c.method_10852(args[id]);
            }
        }
        return c;
    }


}
