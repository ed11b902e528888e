/*
 * Three gate states, each with a serialized name and a fixed integer code, plus conversion both
 * ways between state and code.
 */
package hu.tornetia.nvlportalgates.components.data_classes;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public enum NVLGateStates implements StringRepresentable {
    NORMAL("normal",0),
    ACTIVE("active",1),
    INACTIVE("inactive",2);

    private final String name;
    private final int fNum;

    NVLGateStates(String n, int num){
        name=n;
        fNum=num;
    }

    @Override
    public @NotNull String getSerializedName() {
        return name;
    }
    public static NVLGateStates getFromInt(int value){
        // Only 1 and 2 map to ACTIVE and INACTIVE; any other value, such as 0, -1 or 7, gives
        // NORMAL.
        return value==1? ACTIVE : value==2 ? INACTIVE : NORMAL;
    }
    public static int getAsInt(NVLGateStates state){
        return state.fNum;
    }
}
