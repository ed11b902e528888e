/*
 * Server world helpers: forcing or releasing the chunk that holds a position under the mod's
 * ticket, turning a dimension id into a display name, and finding a server level by that name.
 */
package hu.tornetia.nvlportalgates.forge.components.helpers;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.common.world.ForgeChunkManager;

public class NVLHelperWorld {

    static public void forceChunk(ServerLevel tgtLevel, BlockPos pos, boolean flag) {
        if ((tgtLevel != null) && (pos != null)) {
            ChunkAccess chunk = tgtLevel.getChunk(pos);
            // The chunk coordinates come from the loaded chunk at pos. flag adds or removes the
            // forced ticket, and the final true asks for a ticking chunk.
            ForgeChunkManager.forceChunk(tgtLevel, "nvlportalgates", pos, chunk.getPos().x, chunk.getPos().z, flag, true);
        }
    }

    /**
     * Takes only the path of the dimension id and capitalizes its first letter, lowercasing the
     * rest, so "the_nether" becomes "The_nether". A null level gives "".
     */
    public static String GetDimensionName(Level level) {
        String n = "";
        if (level!= null) {
            n = level.dimension().location().getPath();
            n = n.substring(0, 1).toUpperCase(Locale.ROOT) + n.substring(1).toLowerCase(Locale.ROOT);
        }
        return n;
    }

    @SuppressWarnings("unused")
    static public ServerLevel getLevelByName(Level myLevel, String tgtName) {
        ServerLevel r = null;
        if ((myLevel != null) && (!myLevel.isClientSide)) {
            for (ServerLevel t : Objects.requireNonNull(myLevel.getServer()).getAllLevels()) {
                if (NVLHelperWorld.GetDimensionName(t).equals(tgtName)) r = t;
            }
        }
        return r;
    }


}
