/*
 * Holds a frame's extent above (up) and below (down) the controller, the distance to the far stack
 * and the direction to it, and saves them as a nested tag under prefix + "NVLGL" with keys u, d, l
 * and f, so callers can keep several locations in one tag by varying the prefix.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller;

import net.minecraft.class_2350;
import net.minecraft.class_2487;

public class NVLPGGateLocation {
    public int up = 0;
    public int down = 0;
    public int distance = 0;
    public class_2350 dir = class_2350.field_11043;

    public NVLPGGateLocation() {}

    public NVLPGGateLocation(NVLPGGateLocation p) {
        this.up = p.up;
        this.down = p.down;
        this.distance = p.distance;
        this.dir = p.dir;
    }

    public void clear() {
        this.up = 0;
        this.down = 0;
        this.distance = 0;
        // The same direction scanFrame writes before its side scans, so a cleared location and a
        // fresh scan start alike.
        this.dir = class_2350.field_11033;
    }

    public void streamToNBT(class_2487 input, String prefix) {
        var internal = new class_2487();
        internal.method_10569("u", this.up);
        internal.method_10569("d", this.down);
        internal.method_10569("l", this.distance);
        // The direction is stored as the string from method_10151 and read back with method_10168.
        internal.method_10582("f", this.dir.method_10151());
        input.method_10566(prefix + "NVLGL", internal);
    }

    public boolean streamFromNBT(class_2487 input, String prefix) {
        // Returns false when the nested tag or any key is missing, yet keys that are present are
        // still applied, so a false result can leave the object partly updated.
        boolean r = true;
        if (input.method_10545(prefix + "NVLGL")) {
            var internal = input.method_10562(prefix + "NVLGL");
            if (internal.method_10545("u")) {
                this.up = internal.method_10550("u");
            } else {
                r = false;
            }
            if (internal.method_10545("d")) {
                this.down = internal.method_10550("d");
            } else {
                r = false;
            }
            if (internal.method_10545("l")) {
                this.distance = internal.method_10550("l");
            } else {
                r = false;
            }
            if (internal.method_10545("f")) {
                this.dir = class_2350.method_10168(internal.method_10558("f"));
            } else {
                r = false;
            }
        }  else {
            r = false;
        }
        return r;
    }
}
