/* Stand-in for FML's FMLLoader: the game folder (settable, "." by default) and the list of mods
   found on the class path. */
package net.neoforged.fml.loading;

import java.nio.file.Path;

public class FMLLoader {
    private static Path gamePath = Path.of(".");
    private static LoadingModList loadingModList;

    public static Path getGamePath() { return gamePath; }

    /** Stand-in only: lets tests and the stand-in game choose the game folder. */
    public static void setGamePath(Path path) { gamePath = path; }

    public static synchronized LoadingModList getLoadingModList() {
        if (loadingModList == null) loadingModList = new LoadingModList();
        return loadingModList;
    }
}
