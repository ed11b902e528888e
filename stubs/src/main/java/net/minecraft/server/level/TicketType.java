/* Stand-in for Minecraft's TicketType: a named kind of chunk ticket. */
package net.minecraft.server.level;

import java.util.Comparator;


public class TicketType<T> {
    public static final TicketType<Integer> POST_TELEPORT = create("post_teleport", Integer::compareTo);
    private final String name;

    private TicketType(String name) {
        this.name = name;
    }

    /**
     * Ignores the comparator, which Minecraft uses to order tickets.
     */
    public static <T> TicketType<T> create(String name, Comparator<T> comparator) {
        return new TicketType<>(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
