/*
 * Holds an ordered list of gate locations. addItem keeps one entry per dimension and position,
 * renaming a match instead of adding a duplicate. The list round-trips through a packed string
 * (items joined by ";", with "" or "-" meaning none) and through NBT (a count "c" plus compounds
 * "i0", "i1", and so on). Invalid items are dropped and logged while reading. Both copy paths go
 * through the packed string, and getToolTip renders each item as one colored line.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.fabric.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLInterfaceLogger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

public class NVLPGCoordinateStore implements NVLInterfaceLogger {
    // region constants
    private final static String SEP = ";";
    // endregion

    // region variables
    public ArrayList<NVLPGCoordinateItem> gateList = new ArrayList<>();
    // endregion

    // region constructors
    public NVLPGCoordinateStore() {

    }

    public NVLPGCoordinateStore(String packedData) {
        this.restoreFromPackedString(packedData);
    }

    public NVLPGCoordinateStore(NVLPGCoordinateStore other) {
        this.restoreFromPackedString(other.getAsPackedString());
    }
    // endregion

    // region public methods
    public boolean containCoordinates(String dim, class_2338 pos) {
        boolean r = false;
        for (int i = 0; i < this.gateList.size() && !r; i++) {
            r = this.gateList.get(i).isEqualTo(dim, pos);
        }
        return r;
    }

    /**
     * Renames only the first match and keeps its stored type. Returns whether a match was found.
     */
    public boolean updateItem(NVLPGCoordinateItem item) {
        boolean r = false;
        for (int i = 0; i < this.gateList.size() && !r; i++) {
            r = this.gateList.get(i).isEqualTo(item);
            if (r) {
                this.gateList.get(i).fName = item.fName;
            }
        }
        return r;
    }

    public void addItem(NVLPGCoordinateItem item) {
        // Upsert: a known location gets the new name, and an unknown one is appended at the end.
        if (!updateItem(item)) {
            this.gateList.add(item);
        }
    }

    public void addItem(String dimension, class_2338 loc, String newName, String gateType) {
        addItem(new NVLPGCoordinateItem(dimension, loc, newName, gateType));
    }

    /**
     * Returns null instead of throwing for -1, which means no selection, or for any index past the
     * end.
     */
    public NVLPGCoordinateItem getItemByIndex(int index) {
        NVLPGCoordinateItem r = null;
        if (index > -1 && index < this.gateList.size()) {
            r = this.gateList.get(index);
        }
        return r;
    }

    /**
     * An empty list packs to "" rather than "-". restoreFromPackedString accepts both.
     */
    public String getAsPackedString() {
        String s = "";
        if (!this.gateList.isEmpty()) {
            ArrayList<String> list = new ArrayList<>();
            for (NVLPGCoordinateItem item : this.gateList) {
                list.add(item.getAsString());
            }
            s = String.join(SEP, list);
        }
        return s;
    }

    public void restoreFromPackedString(String pack) {
        // Clears first, so an empty or "-" input leaves the store empty.
        this.gateList.clear();
        if (!pack.isEmpty() && !pack.equals("-")) {
            // For example, "a,1,-,;b,2,x,I" gives two items: the first with an empty name and
            // empty type, the second named x with type I.
            String[] data = pack.split(SEP);
            for (String part : data) {
                NVLPGCoordinateItem item = new NVLPGCoordinateItem(part);
                if (item.isValid()) {
                    this.gateList.add(item);
                } else {
                    logLine("restoreFromPackedString:invalid item:" + part);
                }
            }
        }
    }

    public NVLPGCoordinateStore copy() {
        return new NVLPGCoordinateStore(this);
    }

    /**
     * Drops every entry equal by location, not just the first. The list is replaced only when
     * something was removed, and the result reports whether anything was.
     */
    public boolean removeItem(NVLPGCoordinateItem item) {
        ArrayList<NVLPGCoordinateItem> newList = new ArrayList<>();
        for (NVLPGCoordinateItem i : this.gateList) {
            if (!i.isEqualTo(item)) {
                newList.add(i);
            }
        }
        boolean r = newList.size() != this.gateList.size();
        if (r) {
            this.gateList.clear();
            this.gateList.addAll(newList);
        }
        return r;
    }

    public boolean removeItem(String value) {
        // value is one packed item in the form produced by getAsString.
        return removeItem(new NVLPGCoordinateItem(value));
    }

    public void clear() {
        this.gateList.clear();
    }

    public boolean isEmpty() {
        return this.gateList.isEmpty();
    }

    public void streamToNBT(class_2487 tag, String name) {
        class_2487 internal = new class_2487();
        // The count is written first so streamFromNBT knows how many "i"-prefixed keys to read.
        internal.method_10569("c", this.gateList.size());
        for (int i = 0; i < this.gateList.size(); i++) {
            this.gateList.get(i).streamToNBT(internal, "i" + i);
        }
        tag.method_10566(name, internal);
    }

    public void streamFromNBT(class_2487 tag, String name) {
        // A null tag or a missing name leaves the current list unchanged.
        if (tag != null && tag.method_10545(name)) {
            this.gateList.clear();
            class_2487 internal = tag.method_10562(name);
            if (internal.method_10545("c")) {
                // A missing or invalid entry at an index is logged and skipped, so a gap shortens
                // the list instead of stopping the read.
                for (int i = 0; i < internal.method_10550("c"); i++) {
                    NVLPGCoordinateItem item = new NVLPGCoordinateItem(internal, "i" + i);
                    if (item.isValid()) {
                        this.gateList.add(item);
                    } else {
                        logLine("streamFromNBT:invalid item:" + i);
                    }
                }
            } else {
                logLine("streamFromNBT:count not found!");
            }
        } else {
            logLine("streamFromNBT:null or name not found!");
        }
    }

    public void getToolTip(List<class_2561> list) {
        // Each line shows the dimension, the position, and the name, with " [I]" appended for type
        // I.
        for (NVLPGCoordinateItem item : gateList) {
            list.add(NVLHelperTextUtils.mCWS(
                    NVLHelperTextUtils.getTC(item.fDimension + ": ", 0xFFFF77),
                    NVLHelperTextUtils.getTC(item.fPos.method_23854() + " ", 0x77FFFF),
                    NVLHelperTextUtils.getTC(item.fName + ((item.fType.equals("I")) ? " [I]" : ""), 0x77FF77)));
        }
    }
    // endregion
}
