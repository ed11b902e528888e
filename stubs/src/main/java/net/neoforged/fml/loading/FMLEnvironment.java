/* Stand-in for FML's FMLEnvironment: the stand-in game always runs as a client. */
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
