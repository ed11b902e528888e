/* Stand-in for Minecraft's StringTag: one string; toString quotes it as SNBT does. */
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag valueOf(String v) { return new StringTag(v); }

    public byte getId() { return TAG_STRING; }
    public Tag copy() { return this; }

    @Override
    public String getAsString() { return value; }

    /**
     * Always uses double quotes, whereas the game switches to single quotes when a double quote
     * comes first in the text.
     */
    public static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag t && t.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() { return quote(value); }
}
