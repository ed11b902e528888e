/* Stand-in for Minecraft's NumericTag: the immutable number tags (byte, int, long), read as any
   width. */
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number value;

    protected NumericTag(Number value) {
        this.value = value;
    }

    public Number getAsNumber() { return value; }
    public byte getAsByte() { return value.byteValue(); }
    public int getAsInt() { return value.intValue(); }
    public long getAsLong() { return value.longValue(); }

    public Tag copy() { return this; }

    /**
     * Gives the bare number with no b or L suffix, whereas the game's numeric tags give their SNBT
     * form here.
     */
    @Override
    public String getAsString() { return value.toString(); }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).value.equals(value);
    }

    @Override
    public int hashCode() { return value.hashCode(); }
}
