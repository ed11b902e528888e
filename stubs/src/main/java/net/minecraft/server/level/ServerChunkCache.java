/* Stand-in for Minecraft's ServerChunkCache: every chunk is loaded; region tickets are recorded. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public final List<String> tickets = new ArrayList<>();

    /**
     * Only records the ticket as text; unlike Minecraft, no chunk loads or stays loaded.
     */
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.add(type + " " + pos + " " + distance);
    }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value, boolean forceTicks) {
        addRegionTicket(type, pos, distance, value);
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.remove(type + " " + pos + " " + distance);
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value, boolean forceTicks) {
        removeRegionTicket(type, pos, distance, value);
    }
}
