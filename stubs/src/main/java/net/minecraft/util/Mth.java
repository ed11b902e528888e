/* Stand-in for Minecraft's Mth: the few math helpers the mod uses. */
package net.minecraft.util;

public class Mth {
    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static int floor(double v) {
        return (int) Math.floor(v);
    }
}
