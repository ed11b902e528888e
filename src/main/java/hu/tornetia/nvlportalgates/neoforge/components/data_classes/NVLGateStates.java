/*
 * Enumerates three gate states, each carrying a serialized name for StringRepresentable, an
 * integer code and a light level; getFromInt and getAsInt convert between a state and its code,
 * and getLightLevel reads the level.
 */
package hu.tornetia.nvlportalgates.neoforge.components.data_classes;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public enum NVLGateStates implements StringRepresentable {
  NORMAL("normal",0, 0),
  ACTIVE("active",1, 13),
  INACTIVE("inactive",2, 8);

  private final String name;

  private final int fNum;
  private final int fLightLevel;

  NVLGateStates(String serializedName, int num, int lightLevel) {
    this.name = serializedName;
    this.fNum = num;
    this.fLightLevel = lightLevel;
  }

  public static NVLGateStates getFromInt(int value) {
    // Any code other than 1 or 2, such as 0 or -5, maps back to NORMAL.
    return value == 1 ? ACTIVE : (value == 2 ? INACTIVE : NORMAL);
  }

  public static int getAsInt(NVLGateStates state) {
    return state.fNum;
  }

  public static int getLightLevel(NVLGateStates state) {
    return state.fLightLevel;
  }

  @Override
  public @NotNull String getSerializedName() { return this.name; }
}
