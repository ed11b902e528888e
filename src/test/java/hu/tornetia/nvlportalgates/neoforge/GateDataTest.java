/*
 * Checks the gate data classes without a running game. A coordinate item packs into a
 * comma-separated string: the dimension, the position as BlockPos.asLong, the name with "-" for
 * empty, then the type. That string and the NBT form both read back equal. The store keeps one
 * entry per place. Restoring a packed list drops entries that do not parse. A gate location reads
 * as valid only when every field is present. The game folder is pointed at a fresh temporary
 * directory before any test, because the store writes a log line for each entry it drops.
 */
package hu.tornetia.nvlportalgates.neoforge;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLGateLocation;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGCoordinateItem;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGCoordinateStore;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The gate data classes: coordinate items, the coordinate store and the gate location. */
class GateDataTest {
    private static final String OW = "minecraft:overworld";
    private static final BlockPos P1 = new BlockPos(10, 64, -20);
    private static final BlockPos P2 = new BlockPos(-300, -5, 7);

    @TempDir
    static Path gameDir;

    @BeforeAll
    static void gameFolder() {
        // The store logs the entries it drops; keep that log out of the working folder.
        FMLLoader.setGamePath(gameDir);
        // The temporary folder is new, so mkdir must create logs here; the assertion fails if the
        // folder cannot be made.
        assertTrue(gameDir.resolve("logs").toFile().mkdir());
    }

    @Test
    void coordinateItemPacksAndStreams() {
        var item = new NVLPGCoordinateItem(OW, P1, "", "I");
        // The empty name is packed as "-" and the empty-looking fourth field is the type "I".
        assertEquals(OW + "," + P1.asLong() + ",-,I", item.getAsString());
        var back = new NVLPGCoordinateItem(item.getAsString());
        assertTrue(back.isValid());
        assertEquals(OW, back.fDimension);
        assertEquals(P1, back.fPos);
        // Reading back turns the "-" placeholder into an empty name again.
        assertEquals("", back.fName);
        assertEquals("I", back.fType);

        var named = new NVLPGCoordinateItem("minecraft:the_nether", P2, "Gate, North", "");
        // A comma in the name becomes a space, so "Gate, North" keeps two spaces and cannot split
        // the comma-separated packed form; the copy keeps that cleaned name.
        assertEquals("Gate  North", named.fName);
        assertEquals("Gate  North", named.Copy().fName);
        assertEquals("minecraft:the_nether [-300, -5, 7] Gate  North", named.getAsDisplayString(true));

        var tag = new CompoundTag();
        named.streamToNBT(tag, "g");
        var read = new NVLPGCoordinateItem(tag, "g");
        assertTrue(read.isEqualTo(named));
        assertEquals(named.getAsString(), read.getAsString());

        // Only two of the four fields are given, so the item is both invalid and empty.
        var tooFew = new NVLPGCoordinateItem(OW + "," + P1.asLong());
        assertFalse(tooFew.isValid());
        assertTrue(tooFew.isEmpty());
    }

    @Test
    void storeKeepsOneEntryPerPlace() {
        var store = new NVLPGCoordinateStore();
        store.addItem(OW, P1, "A", "I");
        store.addItem(OW, P1, "B", "");
        store.addItem(OW, P2, "C", "");
        assertEquals(2, store.gateList.size());
        // Adding at a place already held replaces the entry rather than appending it: the name
        // becomes "B", but the type "I" from the first add is kept though the second add passes
        // "".
        assertEquals("B", store.getItemByIndex(0).fName);
        assertEquals("I", store.getItemByIndex(0).fType);
        assertNull(store.getItemByIndex(-1));
        assertNull(store.getItemByIndex(2));

        // Removal matches by place, so a different dimension finds nothing.
        assertFalse(store.removeItem(new NVLPGCoordinateItem("minecraft:the_end", P1, "B", "")));
        // The dimension is matched regardless of case and the name is ignored.
        assertTrue(store.removeItem(new NVLPGCoordinateItem("MINECRAFT:OVERWORLD", P1, "other", "")));
        assertEquals(1, store.gateList.size());
        assertTrue(store.containCoordinates(OW, P2));
        assertFalse(store.containCoordinates(OW, P1));

        var tag = new CompoundTag();
        store.streamToNBT(tag, "s");
        var read = new NVLPGCoordinateStore();
        read.streamFromNBT(tag, "s");
        // The round trip is judged by comparing packed strings.
        assertEquals(store.getAsPackedString(), read.getAsPackedString());
    }

    @Test
    void storeRestoreDropsInvalidEntries() {
        // Entries are split on ";". "broken" and the two-field OW + ",5" do not parse and are
        // dropped, leaving 2 entries. The empty trailing field after "Home" is an empty type.
        var packed = OW + "," + P1.asLong() + ",-,I;broken;" + OW + ",5;" + OW + "," + P2.asLong() + ",Home,";
        var store = new NVLPGCoordinateStore(packed);
        assertEquals(2, store.gateList.size());
        assertEquals("", store.getItemByIndex(0).fName);
        assertEquals("Home", store.getItemByIndex(1).fName);
        assertEquals(OW + "," + P1.asLong() + ",-,I;" + OW + "," + P2.asLong() + ",Home,", store.getAsPackedString());

        // A lone "-" restores to an empty store, which packs to "".
        store.restoreFromPackedString("-");
        assertTrue(store.isEmpty());
        assertEquals("", store.getAsPackedString());
    }

    @Test
    void gateLocationNeedsEveryField() {
        var loc = new NVLGateLocation();
        loc.up = 3;
        loc.down = 1;
        loc.distance = 5;
        loc.dir = Direction.EAST;
        var tag = new CompoundTag();
        loc.streamToNBT(tag, "a");

        var read = new NVLGateLocation();
        assertTrue(read.streamFromNBT(tag, "a"));
        assertEquals(3, read.up);
        assertEquals(1, read.down);
        assertEquals(5, read.distance);
        assertEquals(Direction.EAST, read.dir);

        assertFalse(new NVLGateLocation().streamFromNBT(tag, "b"));
        // The location is stored under its own compound whose key is the given prefix plus
        // "NVLGL"; removing its "l" field makes it incomplete.
        tag.getCompound("aNVLGL").remove("l");
        var partial = new NVLGateLocation();
        assertFalse(partial.streamFromNBT(tag, "a"));
        // A failed read can still leave the fields it did find, so up comes back as 3.
        assertEquals(3, partial.up);
    }
}
