/* Stand-in for Minecraft's ListTag: an ordered list of tags whose element type is that of its
   first element. */
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() { return TAG_LIST; }

    public byte getElementType() {
        return list.isEmpty() ? TAG_END : list.get(0).getId();
    }

    /**
     * Accepts a tag of any type, whereas the game's ListTag refuses one whose type differs from
     * its elements'.
     */
    public boolean add(Tag t) { return list.add(t); }
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    public boolean isEmpty() { return list.isEmpty(); }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag copy() {
        ListTag r = new ListTag();
        list.forEach(t -> r.add(t.copy()));
        return r;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ListTag t && t.list.equals(list); }

    @Override
    public int hashCode() { return list.hashCode(); }

    @Override
    public String toString() {
        return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
