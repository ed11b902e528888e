/*
 * A single gate coordinate entry: a dimension name, a block position, a display name and a type
 * string. It has three forms: a comma-separated packed string (dimension, BlockPos.asLong, name or
 * "-", type), a display string, and an NBT compound stored under a key the caller chooses.
 * Equality compares dimensions case-insensitively and positions by their short strings, ignoring
 * name and type.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.forge.components.interfaces.NVLInterfaceLogger;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class NVLPGCoordinateItem implements NVLInterfaceLogger
{
    /**
     * Fields inside one entry. setName strips this and ";" from names so that both the entry and a
     * store's ";"-joined list split correctly.
     */
    private static final String SEP = ",";
    public String fDimension = "";
    public BlockPos fPos = null;
    public String fName = "";
    public String fType = "";

    public NVLPGCoordinateItem(String dimension, BlockPos loc, String newName, String gateType)
    {
        this.fDimension = dimension;
        this.fPos = loc;
        this.setName(newName);
        this.fType = gateType;
    }

    /**
     * With fewer than three fields, the defaults are kept and isValid is false. A non-numeric
     * second field makes Long.parseLong throw. For example, "d,0,-,I" gives an empty name and type
     * "I".
     */
    public NVLPGCoordinateItem(String packedString)
    {
        String[] parts = packedString.split(SEP);
        if (parts.length > 2)
        {
            this.fDimension = parts[0];
            this.fPos = BlockPos.of(Long.parseLong(parts[1]));
            this.fName = parts[2].equals("-") ? "" : parts[2];
            if (parts.length > 3)
            {
                this.fType = parts[3];
            }
        }
    }

    /**
     * A missing key leaves the defaults, so fPos stays null and isValid is false.
     */
    public NVLPGCoordinateItem(CompoundTag tag, String name)
    {
        this.streamFromNBT(tag, name);
    }

    /**
     * Only the four-argument constructor sanitizes through this method. The packed and NBT paths
     * assign names as read.
     */
    void setName(String name)
    {
        this.fName = name.replace(SEP, " ").replace(";", " ");
    }

    public boolean isEqualTo(NVLPGCoordinateItem other)
    {
        return this.isDimEquals(other.fDimension) && fPos.toShortString().equals(other.fPos.toShortString());
    }

    public boolean isEqualTo(String tDim, BlockPos tPos)
    {
        return this.isDimEquals(tDim) && fPos.toShortString().equals(tPos.toShortString());
    }

    public boolean isDimEquals(String test)
    {
        return fDimension.toLowerCase(Locale.ROOT).equals(test.toLowerCase(Locale.ROOT));
    }


    public String getAsString()
    {
        // An empty name is written as "-", which the packed constructor maps back to "".
        return fDimension + SEP + fPos.asLong() + SEP + (fName.isEmpty() ? "-" : fName) + SEP + fType;
    }

    public String getAsDisplayString(boolean showDimension)
    {
        // Position (1,64,-3) with an empty name and type "I", without the dimension, gives "[1,
        // 64, -3] - [I]".
        return (showDimension ? fDimension + " " : "") + "[" + fPos.toShortString() + "] " + (fName.isEmpty() ? "-" : fName) + (fType.equals("I") ? " [I]" : "");
    }

    public boolean isValid()
    {
        return this.fPos != null && !this.fDimension.isEmpty();
    }

    /**
     * Save to NBT
     *
     * @param tag  compound to save
     * @param name itemname to save
     */
    public void streamToNBT(CompoundTag tag, String name)
    {
        CompoundTag internal = new CompoundTag();
        internal.putString("d", this.fDimension);
        // A null position is omitted, so loading reads it back as null.
        if (this.fPos != null) internal.putLong("p", this.fPos.asLong());
        internal.putString("n", this.fName);
        internal.putString("t", this.fType);
        tag.put(name, internal);
    }

    /**
     * Load from NBT
     *
     * @param tag  item compound tag
     * @param name the item name to load
     */
    public void streamFromNBT(CompoundTag tag, String name)
    {
        if (tag != null && tag.contains(name))
        {
            // Clearing first makes absent keys fall back to defaults instead of keeping the
            // previous values.
            this.clear();
            CompoundTag internal = tag.getCompound(name);
            if (internal.contains("d"))
            {
                this.fDimension = internal.getString("d");
            }
            if (internal.contains("p"))
            {
                this.fPos = BlockPos.of(internal.getLong("p"));
            }
            if (internal.contains("n"))
            {
                this.fName = internal.getString("n");
            }
            if (internal.contains("t"))
            {
                this.fType = internal.getString("t");
            }
        }
    }

    public void clear()
    {
        this.fDimension = "";
        this.fPos = null;
        this.fName = "";
        this.fType = "";
    }

    public boolean isEmpty()
    {
        return this.fDimension.isEmpty() || this.fPos == null;
    }

    public NVLPGCoordinateItem Copy()
    {
        // The copy round-trips through getAsString, so it is a separate object with the same four
        // fields.
        return new NVLPGCoordinateItem(this.getAsString());
    }
}
