/*
 * Server-level helpers: forceChunk adds or removes a region ticket keeping the chunk around a
 * position loaded, GetDimensionName turns a level's dimension path into a capitalised label, and
 * getLevelByName finds the server level whose label matches.
 */
package hu.tornetia.nvlportalgates.neoforge.components.helpers;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class NVLHelperWorld {

  // Shared instance so that a removal matches the ticket that was added
  private static final TicketType<ChunkPos> Pg_Ticket_Type = TicketType.create("pg_region_ticket",(chunkPos1, chunkPos2) -> 0);

  public static void forceChunk(ServerLevel tgtLevel, BlockPos pos, boolean add)
  {
    if (tgtLevel != null) {
      if (add) {
        // Level 2 is the ticket's distance; removal passes the same type, position and level so
        // that it cancels this ticket.
        tgtLevel.getChunkSource().addRegionTicket(Pg_Ticket_Type, new ChunkPos(pos),2,new ChunkPos(pos),true);
      } else {
        tgtLevel.getChunkSource().removeRegionTicket(Pg_Ticket_Type,new ChunkPos(pos),2,new ChunkPos(pos),true);
      }
    }
  }

  public static String GetDimensionName(Level level) {
    String n = "";
    if (level != null) {
      n = level.dimension().location().getPath();
      // Upper-cases only the first character and lower-cases the rest, so the_nether becomes
      // The_nether.
      n = n.substring(0,1).toUpperCase(Locale.ROOT) + n.substring(1).toLowerCase(Locale.ROOT);
    }
    return n;
  }


  public static ServerLevel getLevelByName(Level myLevel, String tgtName) {
    ServerLevel r = null;
    if (myLevel != null && !myLevel.isClientSide)
    {
        // Compares against GetDimensionName labels, so tgtName must be in that capitalised form;
        // the last match wins, and null comes back on the client or when nothing matches.
        for (ServerLevel t : Objects.requireNonNull(myLevel.getServer()).getAllLevels()) {
          if (GetDimensionName(t).equals(tgtName)) {
            r = t;
          }
        }
    }
    return r;
  }
}
