/*
 * Holds one saved location (dimension, block position, display name and type letter) and converts
 * it between a comma-separated packed string, an NBT compound and display text. The packed form is
 * dimension, the position's long encoding, the name or "-" when empty, and the type. The packed
 * constructor reads exactly what getAsString writes, which is how Copy duplicates an item. Two
 * items count as equal by dimension, ignoring case, and position alone.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class NVLPGCoordinateItem implements NVLInterfaceLogger {
    private static final String SEP=",";
    public String fDimension = "";
    public BlockPos fPos = null;
    public String fName = "";
    public String fType = "";

    public NVLPGCoordinateItem(String dimension, BlockPos loc, String newName,String gateType) {
        fDimension = dimension;
        fPos = loc;
        // Commas and semicolons become spaces so a name cannot split the packed form into extra
        // fields, or the store's packed form into extra items.
        setName(newName);
        fType = gateType;
    }

    public NVLPGCoordinateItem(String packedString) {
        String[] parts = packedString.split(SEP);
        // With fewer than three fields the dimension stays empty and the position null, so isValid
        // reports false. The fourth field is optional, so "d,5,-" gives an empty name and an empty
        // type.
        if (parts.length > 2) {
            fDimension = parts[0];
            fPos = BlockPos.of(Long.parseLong(parts[1]));
            // "-" stands for an empty name, so a name that is literally "-" reads back as empty.
            fName = parts[2].equals("-") ? "" : parts[2];
            if (parts.length > 3) {
                fType = parts[3];
            }
        }
    }

    public NVLPGCoordinateItem(CompoundTag tag, String name) {
        streamFromNBT(tag, name);
    }

    void setName(String name){
        fName = name.replace(SEP," ").replace(";"," ");
    }

    public boolean isEqualTo(NVLPGCoordinateItem other) {
        // Name and type are ignored, and positions are compared through their short x, y, z text.
        return (isDimEquals(other.fDimension) && this.fPos.toShortString().equals(other.fPos.toShortString()));
    }

    public boolean isEqualTo(String tDim, BlockPos tPos) {
        return (isDimEquals(tDim) && this.fPos.toShortString().equals(tPos.toShortString()));
    }


    public boolean isDimEquals(String test){
        // Locale.ROOT keeps the lowercase comparison independent of the default locale.
        return fDimension.toLowerCase(Locale.ROOT).equals(test.toLowerCase(Locale.ROOT));
    }


    public String getAsString() {
        return fDimension + SEP + fPos.asLong() + SEP + (fName.isEmpty() ? "-" : fName)+ SEP +fType;
    }

    public String getAsDisplayString(boolean showDimension) {
        return (showDimension ? (fDimension + " ") : "") + "[" + fPos.toShortString() + "] " + (fName.isEmpty() ? "-" : fName)+ (fType.equals("I") ? " [I]" : "");
    }

    public boolean isValid(){
        return fPos!=null && !fDimension.isEmpty();
    }


    public void streamToNBT(CompoundTag tag, String name) {
        var internal = new CompoundTag();
        internal.putString("d", fDimension);
        // A null position writes no "p" entry, so reading the entry back leaves the position null
        // and the item invalid.
        if (fPos != null)
            internal.putLong("p", fPos.asLong());
        internal.putString("n", fName);
        internal.putString("t", fType);
        tag.put(name, internal);
    }

    public void streamFromNBT(CompoundTag tag, String name) {
        if (tag == null || !tag.contains(name))
            return;
        // The reset happens only once the entry is found, so a missing entry leaves the current
        // values untouched; any field absent from the entry keeps its cleared default.
        clear();
        var internal = tag.getCompound(name);
        if (internal.contains("d"))
            fDimension = internal.getString("d");
        if (internal.contains("p"))
            fPos = BlockPos.of(internal.getLong("p"));
        if (internal.contains("n"))
            fName = internal.getString("n");
        if (internal.contains("t"))
            fType = internal.getString("t");
    }

    public void clear() {
        fDimension = "";
        fPos = null;
        fName = "";
        fType = "";
    }


    /**
     * This is the exact negation of isValid.
     */
    public boolean isEmpty() {
        return fDimension.isEmpty() || fPos == null;
    }

    public NVLPGCoordinateItem Copy() {
        return new NVLPGCoordinateItem(this.getAsString());
    }
}
