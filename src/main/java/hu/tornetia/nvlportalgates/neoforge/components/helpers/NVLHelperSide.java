/*
 * Returns a one-letter side code, D on a dedicated server, S on a server-group thread otherwise, C
 * for anything else, and the game folder path as text.
 */
package hu.tornetia.nvlportalgates.neoforge.components.helpers;

import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.util.thread.SidedThreadGroups;

public class NVLHelperSide {
  public static String GetSide() {
    return FMLEnvironment.dist.isDedicatedServer() ? "D" :
            (Thread.currentThread().getThreadGroup() == SidedThreadGroups.SERVER ? "S" : "C");
  }

  public static String GetGameFolder() {
    return FMLLoader.getGamePath().toString();
  }
}
