/* Stand-in for FML's ModInfo: a mod's id and the class-path root (folder or jar) holding its
   mods.toml. */
package net.neoforged.fml.loading.moddiscovery;

import java.net.URL;

public class ModInfo {
    private final String modId;
    private final URL sourceRoot;

    public ModInfo(String modId, URL sourceRoot) {
        this.modId = modId;
        this.sourceRoot = sourceRoot;
    }

    public String getModId() { return modId; }

    /** Stand-in only: where the host looks for the mod's @Mod class. */
    public URL getSourceRoot() { return sourceRoot; }
}
