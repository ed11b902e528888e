/*
 * Reads the Fabric loader's environment and game directory; GetSide returns "D" on a dedicated
 * server and "C" otherwise, and the loggers use that letter as a file suffix.
 */
package hu.tornetia.nvlportalgates.fabric.components.helpers;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

public class NVLHelperSide {

    public static String GetSide() {
        return (FabricLoader.getInstance().getEnvironmentType().equals(EnvType.SERVER) ? "D" : "C");
    }

    public static String GetGameFolder(){
        return FabricLoader.getInstance().getGameDir().toString();
    }

}
