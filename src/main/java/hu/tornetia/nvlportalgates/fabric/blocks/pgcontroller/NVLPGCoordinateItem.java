/*
 * Represents one gate location: a dimension name, a block position, a display name and a type
 * flag. It converts to a comma-joined packed string (dimension, position as a long, name or "-"
 * when empty, type), to an NBT compound with keys d, p, n and t, and to a display line, and back
 * from the first two forms. Location equality compares dimensions case-insensitively and positions
 * by their method_23854 string, ignoring name and type.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLInterfaceLogger;

import java.util.Locale;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

public class NVLPGCoordinateItem implements NVLInterfaceLogger {
    // region constants
    private static final String SEP = ",";
    // endregion

    // region variables
    public String fDimension = "";
    public class_2338 fPos = null;
    public String fName = "";
    public String fType = "";
    // endregion

    // region constructors
    public NVLPGCoordinateItem(String dimension, class_2338 loc, String newName, String gateType) {
        fDimension = dimension;
        fPos = loc;
        setName(newName);
        fType = gateType;
    }

    /**
     * Needs at least three fields, otherwise the item stays empty and isValid returns false; a
     * fourth field sets the type. For example, "d,0,-,I" gives dimension d, the position from long
     * 0, an empty name and type I. A non-numeric second field makes Long.parseLong throw
     * NumberFormatException.
     */
    public NVLPGCoordinateItem(String packedString) {
        String[] parts = packedString.split(SEP);
        if (parts.length > 2) {
            this.fDimension = parts[0];
            this.fPos = class_2338.method_10092(Long.parseLong(parts[1]));
            fName = parts[2].equals("-") ? "" : parts[2];
            if (parts.length > 3) {
                fType = parts[3];
            }
        }
    }

    public NVLPGCoordinateItem(class_2487 tag, String name) {
        streamFromNBT(tag, name);
    }
    // endregion

    // region public methods
    void setName(String name) {
        // For example, "A,B;C" becomes "A B C".
        this.fName = name.replace(SEP, " ").replace(";", " ");
    }

    public boolean isEqualTo(NVLPGCoordinateItem other) {
        return isDimEquals(other.fDimension) && (this.fPos.method_23854().equals(other.fPos.method_23854()));
    }

    public boolean isEqualTo(String tDim, class_2338 tPos) {
        return isDimEquals(tDim) && (this.fPos.method_23854().equals(tPos.method_23854()));
    }

    public boolean isDimEquals(String test) {
        return fDimension.toLowerCase(Locale.ROOT).equals(test.toLowerCase(Locale.ROOT));
    }

    public String getAsString() {
        // An empty name is written as "-", which the packed-string constructor turns back into
        // empty. A name that is literally "-" therefore reads back as empty.
        return fDimension + SEP + this.fPos.method_10063() + SEP + (fName.isEmpty() ? "-" : fName) + SEP + fType;
    }

    public String getAsDisplayString(boolean showDimension) {
        return (showDimension ? fDimension + " " : "") + "[" + this.fPos.method_23854() + "] " + (fName.isEmpty() ? "-" : fName) + ((fType.equals("I")) ? " [I]" : "");
    }

    public boolean isValid() {
        return this.fPos != null && !this.fDimension.isEmpty();
    }

    public void streamToNBT(class_2487 tag, String name) {
        class_2487 internal = new class_2487();
        internal.method_10582("d", this.fDimension);
        // No "p" key is written without a position, so streamFromNBT then leaves fPos null.
        if (this.fPos != null) {
            internal.method_10544("p", this.fPos.method_10063());
        }
        internal.method_10582("n", this.fName);
        internal.method_10582("t", this.fType);
        tag.method_10566(name, internal);
    }

    public void streamFromNBT(class_2487 tag, String name) {
        if (tag != null && tag.method_10545(name)) {
            // Clears only when the named compound exists. Otherwise the item keeps its previous
            // values.
            clear();
            class_2487 internal = tag.method_10562(name);
            if (internal.method_10545("d")) {
                this.fDimension = internal.method_10558("d");
            }
            if (internal.method_10545("p")) {
                this.fPos = class_2338.method_10092(internal.method_10537("p"));
            }
            if (internal.method_10545("n")) {
                this.fName = internal.method_10558("n");
            }
            if (internal.method_10545("t")) {
                this.fType = internal.method_10558("t");
            }
        }
    }

    public void clear() {
        this.fDimension = "";
        this.fPos = null;
        this.fName = "";
        this.fType = "";
    }

    /**
     * Always the negation of isValid.
     */
    public boolean isEmpty() {
        return this.fDimension.isEmpty() || this.fPos == null;
    }

    public NVLPGCoordinateItem Copy() {
        // Copies by round-tripping through the packed string, so the name, position, dimension and
        // type all come back as separate values.
        return new NVLPGCoordinateItem(getAsString());
    }
    // endregion
}
