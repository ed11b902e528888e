/*
 * Three gate states, each holding a lowercase name returned by method_15434, an integer code and a
 * light level. getFromInt and getAsInt convert between a state and its code (0, 1, 2), and
 * getLightLevel gives 0, 13 or 8.
 */
package hu.tornetia.nvlportalgates.fabric.components.data_classes;

import net.minecraft.class_3542;

public enum NVLGateStates implements class_3542 {
    NORMAL("normal", 0, 0),
    ACTIVE("active", 1, 13),
    INACTIVE("inactive", 2, 8);

    @Override
    public String method_15434() {
        return name;
    }

    private final String name;
    private final int fNum;
    private final int fLightLevel;

    NVLGateStates(String n, int num, int lightLevel) {
        name = n;
        fNum = num;
        fLightLevel = lightLevel;
    }

    public static NVLGateStates getFromInt(int value) {
        // Only 1 and 2 pick a non-default state, so any other code, including negative or unknown
        // ones, falls back to NORMAL.
        return value == 1 ? ACTIVE : value == 2 ? INACTIVE : NORMAL;
    }

    public static int getAsInt(NVLGateStates state) { return state.fNum;}

    public static int getLightLevel(NVLGateStates state) { return state.fLightLevel; }
}
