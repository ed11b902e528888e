/*
 * Reports which side the caller runs on, and the game folder path from the Forge loader.
 */
package hu.tornetia.nvlportalgates.forge.components.helpers;

import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.util.thread.SidedThreadGroups;

public class NVLHelperSide {

    static public String GetSide() {
        // The order matters: a dedicated server answers "D" before the thread check. The server
        // thread group of an integrated game gives "S", and anything else gives "C".
        if (FMLEnvironment.dist.isDedicatedServer()) return "D";
        if (Thread.currentThread().getThreadGroup() == SidedThreadGroups.SERVER) return "S";
        return "C";
    }

    static public String GetGameFolder() {
        return FMLLoader.getGamePath().toString();
    }

}
