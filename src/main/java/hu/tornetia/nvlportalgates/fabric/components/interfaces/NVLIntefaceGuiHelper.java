/*
 * Default drawing helpers for screens that place a string without shadow so that it ends at x, is
 * centered on x, or starts at x, plus a translation lookup under the "screen" type.
 */
package hu.tornetia.nvlportalgates.fabric.components.interfaces;

import hu.tornetia.nvlportalgates.fabric.components.helpers.NVLHelperTextUtils;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

public interface NVLIntefaceGuiHelper {

    default void dtr(class_332 d, class_327 r, String text, int x, int y, int color){
        int w = r.method_1727(text);
        // Drawing starts w pixels left of x so the text ends at x; with width 40 and x 100 it
        // starts at 60.
        d.method_51433(r, text, x-w, y, color, false);
    }

    default class_2561 getT(String k){
        return NVLHelperTextUtils.getLTT("screen", k);
    }
    default void dtc(class_332 d, class_327 r, String text, int x, int y, int color){
        // Halving uses integer division: width 41 at x 100 starts at 80.
        d.method_51433(r, text, x - (r.method_1727(text) / 2), y, color, false);
    }

    default void dtl(class_332 d, class_327 r, String text, int x, int y, int color){
        d.method_51433(r, text, x, y, color, false);
    }

}
