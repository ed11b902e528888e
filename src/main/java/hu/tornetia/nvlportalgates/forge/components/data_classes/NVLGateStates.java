/*
 * Defines the three gate states. Each has a serialized name, an integer code for storage and a
 * light level, and static helpers convert between states and these numbers.
 */
package hu.tornetia.nvlportalgates.forge.components.data_classes;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public enum NVLGateStates implements StringRepresentable {

    /**
     * The integer codes 0, 1 and 2 must stay in step with getFromInt, which maps 1 and 2 back by
     * hand.
     */
    NORMAL("normal", 0, 0),
    ACTIVE("active", 1,13),
    INACTIVE("inactive", 2,8);

    private final String name;
    private final int fNum;
    private final int fLightLevel;

    NVLGateStates(String n, int num, int lightLevel)
    {
        name = n;
        fNum = num;
        fLightLevel = lightLevel;
    }

    @Override
    public @NotNull String getSerializedName() {
        return name;
    }

    /**
     * Any code other than 1 or 2, including negatives, falls back to NORMAL, so
     * getFromInt(getAsInt(INACTIVE)) gives INACTIVE.
     */
    public static NVLGateStates getFromInt(int value) {
          if (value == 1) return ACTIVE;
          if (value == 2) return INACTIVE;
          return NORMAL;
    }

    public static int getAsInt(NVLGateStates state) {
        return state.fNum;
    }

    public static int getLightLevel(NVLGateStates state) {
        return state.fLightLevel;
    }


}
