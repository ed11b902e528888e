/*
 * Drives the controller screen to move a coordinate storage device in and out and to use the
 * buttons beside its list, then checks what the device and the controllers hold. gates() builds
 * Beta, Gamma and Delta once for every case. gate() builds and names a further controller, at()
 * opens a controller and plays command lines, and device() gives a fresh device and adds the entry
 * of each listed gate.
 */
package hu.tornetia.nvlportalgates.neoforge;

import static hu.tornetia.nvlportalgates.neoforge.GameDriver.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.tornetia.nvlportalgates.neoforge.Items.NVLItemPGCoordinateStorage;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGCoordinateItem;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGCoordinateStore;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 5 and 6: the storage device in the controller's slot and the buttons under its list; the interval slot
 */
class DeviceTest {
    /**
     * IN shift-clicks menu slot 2, moving the device into the controller. OUT picks the device up
     * from slot 0, drops it back on slot 2 and closes the screen, so the device ends each visit
     * where it started.
     */
    private static final String OW = "overworld", NETHER = "the_nether", IN = "shift 2", OUT = "slot 0\nslot 2\nesc";

    /** Source gates every test may store: Beta in the overworld, Gamma (standard) and Delta (inter) in the nether */
    @BeforeAll
    static void gates() throws Exception {
        gate(20, OW, "nvl_block_pgcontroller", "Beta");
        gate(0, NETHER, "nvl_block_pgcontroller", "Gamma");
        gate(20, NETHER, "nvl_block_pg_inter_controller", "Delta");
    }

    /** A controller at x 64 0 of dim with its frame, named and set from its screen */
    private static void gate(int x, String dim, String block, String name) throws Exception {
        run("goto " + (x + 1) + " 64 2 " + dim);
        GameDriver.frame(x, 0, block);
        // Set Name needs the typed name, and Set needs the name to be stored first, so each press
        // is followed by 30 ticks.
        run("use " + x + " 64 0", "type " + name, "press Set Name", "tick 30", "press Set", "tick 30", "esc");
    }

    /** Stands beside the controller at x 64 0 of dim, opens it and plays the lines, each followed by 30 ticks */
    private static String at(int x, String dim, String... lines) throws Exception {
        StringBuilder out = new StringBuilder(run("goto " + (x + 1) + " 64 2 " + dim, "use " + x + " 64 0", "tick 30"));
        for (String l : lines) {
            // A line may hold several commands separated by newlines. Appending tick 30 and
            // splitting runs them in order; for example OUT becomes slot 0, slot 2, esc, tick 30.
            out.append(run((l + "\ntick 30").split("\n")));
        }
        return out.toString();
    }

    /** A fresh device in the hand holding this gate's entry, added at each gate (x, dim pairs) */
    private static void device(Object... gates) throws Exception {
        run("give nvlportalgates:nvl_item_pgcs");
        // gates holds pairs of x and dimension, so i steps by two: device(20, OW, 0, NETHER)
        // visits Beta, then Gamma.
        for (int i = 0; i < gates.length; i += 2) {
            at((Integer) gates[i], (String) gates[i + 1], IN, "press +", OUT);
        }
    }

    private static ItemStack held() {
        return GameDriver.game.server.getPlayers().get(0).getMainHandItem();
    }

    private static List<String> entries(ItemStack device) {
        return new NVLPGCoordinateStore(NVLItemPGCoordinateStorage.getProperties(device).data()).gateList.stream().map(i -> i.getAsDisplayString(true)).toList();
    }

    private static NVLPGControllerBlockEntity controller(int x, String dim) {
        var level = GameDriver.game.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(dim)));
        return (NVLPGControllerBlockEntity) level.getBlockEntity(new BlockPos(x, 64, 0));
    }

    private static List<String> known(int x, String dim) {
        return controller(x, dim).getGateList().gateList.stream().map(i -> i.getAsDisplayString(true)).toList();
    }

    /** Whether the last printed screen shows the button with that label active */
    private static boolean active(String screen, String label) {
        // Reads only the last printed screen, and only the button's own line. If the label is
        // absent, indexOf gives -1 and substring throws.
        String s = screen.substring(screen.lastIndexOf("[screen]"));
        s = s.substring(s.indexOf("NVLButton \"" + label + "\""));
        return s.substring(0, s.indexOf('\n')).contains(" active");
    }

    /** Clicks row i of the storage list */
    private static String row(int i) {
        // Rows start at y 168 and are 9 pixels apart, so row 0 is at 168 and row 1 at 177.
        return "click 200 " + (168 + 9 * i);
    }

    @Test
    void deviceSlotTakesOnlyTheDevice() throws Exception {
        run("goto 101 64 2 overworld", "place 100 64 0 nvlportalgates:nvl_block_pgcontroller", "give minecraft:stone");
        // Stone cannot go into device slot 0. The slot 1 click here steps the interval from 10 s
        // to 15 s.
        String out = at(100, OW, IN, "slot 2\nslot 0\nslot 1\nscreen");
        assertTrue(out.contains("slot 0 at 30,125: empty") && out.contains("slot 1 at 48,125: 1 15 s"), out);
        assertEquals("minecraft:stone", GameDriver.game.mc.player.containerMenu.getCarried().getItem().toString());
        out = run("slot 2", "give nvlportalgates:nvl_item_pgcs", "slot 2", "slot 0", "screen");
        assertTrue(out.contains("slot 0 at 30,125: 1 Coordinate Storage Device"), out);
        out = run("slot 0", "slot 2", IN, "screen");
        // A shift-click from slot 2 puts the device back in slot 0 and leaves slot 2 empty.
        assertTrue(out.contains("slot 0 at 30,125: 1 Coordinate Storage Device") && out.contains("slot 2 at 11,53: empty"), out);
        assertTrue(controller(100, OW).hasDevice());
    }

    @Test
    void addThisGateStoresItOnTheDevice() throws Exception {
        gate(120, OW, "nvl_block_pgcontroller", "Alpha");
        run("give nvlportalgates:nvl_item_pgcs");
        String out = at(120, OW, IN, "screen");
        assertTrue(active(out, "+"), out);
        out = run("press +", "tick 30", "screen");
        assertTrue(out.contains("[chat] This gate was added to the device."), out);
        // Once the gate is stored, its own entry is listed and + turns inactive.
        assertTrue(out.contains("row \"Overworld [120, 64, 0] Alpha\"") && !active(out, "+"), out);
        GuiGraphics.Drawn r = GameDriver.game.mc.lastFrame.drawn.stream().filter(d -> d.text().equals("Overworld [120, 64, 0] Alpha")).findFirst().orElseThrow();
        assertEquals(0xFF777777, r.color());
        // A device holding one entry stores exactly that entry's getAsString text.
        assertEquals(new NVLPGCoordinateItem("Overworld", new BlockPos(120, 64, 0), "Alpha", "S").getAsString(),
                NVLItemPGCoordinateStorage.getProperties(controller(120, OW).getItem(0)).data());
    }

    @Test
    void addThisGateIsOfferedOnlyForASetGateTheDeviceLacks() throws Exception {
        run("goto 141 64 2 overworld", "give nvlportalgates:nvl_item_pgcs");
        GameDriver.frame(140, 0, "nvl_block_pgcontroller");
        // The gate is named but not set and has no device in slot 0, so + is inactive.
        assertFalse(active(at(140, OW, "type Eta", "press Set Name", "screen"), "+"));
        // The device is in, but the gate is still unset, so + stays inactive.
        assertFalse(active(at(140, OW, IN, "screen", OUT), "+"));
        device(20, OW);
        assertFalse(active(at(140, OW, IN, "screen"), "+"));
        // Only after Set, with a device that lacks Eta, does + turn active.
        assertTrue(active(at(140, OW, "press Set", "screen"), "+"));
        String out = at(140, OW, "press +", row(1), "press -", "screen");
        // Removing row 1, the Eta entry just added, makes + active again.
        assertTrue(out.contains("[chat] The entry was removed from the device.") && active(out, "+") && !out.contains("0] Eta"), out);
        out = at(140, OW, "press -", "screen");
        assertTrue(active(out, "+") && !active(out, "-") && !out.contains("row \"Overworld"), out);
        assertEquals("", NVLItemPGCoordinateStorage.getProperties(controller(140, OW).getItem(0)).data());
    }

    @Test
    void tooltipListsTheStoredEntries() throws Exception {
        device(20, OW, 20, NETHER);
        String out = run("tooltip");
        // The tooltip has four lines: the item name, the mod name and one line per entry. The
        // dimension is capitalised and inter entries are marked [I].
        assertTrue(out.contains("[tooltip] 4 lines\n  Coordinate Storage Device\n  NVL Portal Gates\n  Overworld: 20, 64, 0 Beta\n  The_nether: 20, 64, 0 Delta [I]\n"), out);
    }

    @Test
    void copyOneAddsTheSelectedEntry() throws Exception {
        gate(160, OW, "nvl_block_pgcontroller", "Theta");
        device(160, OW, 20, OW);
        // Row 0 is Theta's own entry, so row 1 selects Beta.
        String out = at(160, OW, IN, row(1), "press ^", "screen");
        assertTrue(out.contains("row \"[20, 64, 0] Beta\""), out);
        assertEquals(List.of("Overworld [20, 64, 0] Beta"), known(160, OW));
    }

    @Test
    void copyOneSkipsTheOwnEntryAndOtherDimensions() throws Exception {
        gate(180, OW, "nvl_block_pgcontroller", "Iota");
        device(180, OW, 0, NETHER);
        // Row 0 is Iota itself, and row 1 is Gamma, a standard gate in the nether, so neither is
        // copied to this standard controller.
        at(180, OW, IN, row(0), "press ^", row(1), "press ^");
        assertEquals(List.of(), known(180, OW));
    }

    @Test
    void addAllAddsEveryValidEntry() throws Exception {
        gate(200, OW, "nvl_block_pgcontroller", "Kappa");
        device(200, OW, 20, OW, 0, NETHER, 20, NETHER);
        at(200, OW, IN, "press ^^");
        // Of the entries for Kappa, Beta, Gamma and Delta, only Beta is added. The own entry is
        // skipped, and a standard controller takes nothing from the nether.
        assertEquals(List.of("Overworld [20, 64, 0] Beta"), known(200, OW));
    }

    @Test
    void addAllToAnInterControllerTakesInterEntriesOfOtherDimensions() throws Exception {
        gate(220, OW, "nvl_block_pg_inter_controller", "Lambda");
        device(220, OW, 20, OW, 0, NETHER, 20, NETHER);
        at(220, OW, IN, "press ^^");
        // The inter controller also takes Delta, an inter gate in the nether, but not Gamma, a
        // standard one.
        assertEquals(List.of("Overworld [20, 64, 0] Beta", "The_nether [20, 64, 0] Delta [I]"), known(220, OW));
    }

    @Test
    void removeDropsTheSelectedEntry() throws Exception {
        device(20, OW, 0, NETHER);
        // Row 1 is Gamma. After OUT the device is back in hand, so held() reads what is left.
        String out = at(20, OW, IN, row(1), "press -", OUT);
        assertTrue(out.contains("[chat] The entry was removed from the device."), out);
        assertEquals(List.of("Overworld [20, 64, 0] Beta"), entries(held()));
    }

    @Test
    void listFollowsTheDeviceWhenAnEntryGivesWayToAnother() throws Exception {
        gate(260, OW, "nvl_block_pgcontroller", "Nu");
        device(20, OW, 0, NETHER);
        // Row 0 is Beta: removing it and adding Nu leaves Nu listed and Beta gone.
        String out = at(260, OW, IN, row(0), "press -\npress +", "screen");
        String shown = out.substring(out.lastIndexOf("[screen]"));
        assertTrue(shown.contains("row \"Overworld [260, 64, 0] Nu\"") && !shown.contains("Beta"), out);
    }

    @Test
    void intervalSlotCycles() throws Exception {
        gate(240, OW, "nvl_block_pgcontroller", "Mu");
        StringBuilder seen = new StringBuilder(at(240, OW, "screen"));
        for (int i = 0; i < 4; i++) {
            seen.append(run("slot 1", "screen"));
        }
        // There are five readings, the first and one after each of four clicks. The interval goes
        // 10 s, 15 s, Infinite, then wraps to 5 s and back to 10 s.
        assertEquals(List.of("10 s", "15 s", "Infinite", "5 s", "10 s"), seen.toString().lines().filter(l -> l.startsWith("  slot 1 at")).map(l -> l.substring(l.indexOf(": 1 ") + 4)).toList());
    }
}
