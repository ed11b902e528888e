/*
 * Drives the shared game through GameDriver to build gates, link them, open and close them and
 * walk through them. It then checks blocks, block entity data and the printed sound and chat
 * lines. Each test builds at its own z row (0, 40, 80 and so on) because the game starts once and
 * its world carries over from test to test. A gate is a controller frame that has been named and
 * set. Two gates are linked by carrying a storage device between their screens. Opening one gate
 * fills both openings, and each controller then records the other as its target.
 */
package hu.tornetia.nvlportalgates.neoforge;

import static hu.tornetia.nvlportalgates.neoforge.GameDriver.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgportal.NVLPGPortalBlockEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/**
 * Jobs 7 and 8: open and close a gate pair, and travel through it, also across dimensions
 */
class GateTravelTest {
    /**
     * Dimension names as the goto command takes them; level() maps them to level keys.
     */
    private static final String OW = "overworld";
    private static final String NE = "the_nether";

    /**
     * A named, set gate at x 64 z of the dimension; its opening runs north, z-1 to z-3, y 64 to 66
     */
    private static void gate(String dim, int x, int z, String block, String name) throws Exception {
        // The goto also selects the dimension, so the frame blocks that follow land in dim, beside
        // the controller at (x+2, 64, z+1).
        run("goto " + (x + 2) + " 64 " + (z + 1) + " " + dim);
        GameDriver.frame(x, z, block);
        // The controller's screen is opened, given the name and then set. Each press is followed
        // by 25 ticks before the next step, and esc closes the screen.
        run("use " + x + " 64 " + z, "type " + name, "press Set Name", "tick 25", "press Set", "tick 25", "esc");
    }

    private static String[] at(String dim, int x, int z, String... then) {
        // Two leading commands, goto and use, then the caller's steps copied after them. With no
        // steps, the result only opens the screen.
        String[] r = new String[then.length + 2];
        r[0] = "goto " + (x + 2) + " 64 " + (z + 1) + " " + dim;
        r[1] = "use " + x + " 64 " + z;
        System.arraycopy(then, 0, r, 2, then.length);
        return r;
    }

    /**
     * Each gate put into the other's list with a storage device, which stays in the first gate
     */
    private static void link(String da, int ax, int az, String db, int bx, int bz) throws Exception {
        // A fresh device is given on every link, because the helper leaves the previous one inside
        // the first gate.
        run("give nvlportalgates:nvl_item_pgcs");
        // Three visits: A, then B, then A again. The shift and press steps move the device between
        // the player and each screen, so that each gate ends up in the other's list.
        run(at(da, ax, az, "shift 2", "tick 25", "press +", "tick 25", "shift 0", "esc"));
        run(at(db, bx, bz, "shift 10", "tick 25", "press +", "tick 25", "press ^^", "tick 25", "shift 0", "esc"));
        run(at(da, ax, az, "shift 10", "tick 25", "press ^^", "tick 25", "esc"));
    }

    private static String open(String dim, int x, int z) throws Exception {
        // Open is pressed after the screen has had 25 ticks. The 2 ticks after the press let the
        // open go through before the output is returned.
        return run(at(dim, x, z, "tick 25", "press Open", "tick 2"));
    }

    private static ServerLevel level(String dim) {
        // Any name other than OW selects the nether.
        return GameDriver.game.server.getLevel(dim.equals(OW) ? Level.OVERWORLD : Level.NETHER);
    }

    private static String state(String dim, int x, int y, int z) {
        return level(dim).getBlockState(new BlockPos(x, y, z)).toString();
    }

    private static NVLPGControllerBlockEntity controller(String dim, int x, int z) {
        // Controllers are always at y 64 in these tests.
        return (NVLPGControllerBlockEntity) level(dim).getBlockEntity(new BlockPos(x, 64, z));
    }

    /**
     * With its screen open, the client's copy of the controller sends "op" with its first known gate, as
     * a screen not yet refreshed would; returns what that printed
     */
    private static String sendOpen(int x, int z) throws Exception {
        run(at(OW, x, z));
        // This reads the client's copy from mc.level, not the server's, so the gate list is
        // whatever that copy last received.
        var be = (NVLPGControllerBlockEntity) GameDriver.game.mc.level.getBlockEntity(new BlockPos(x, 64, z));
        PrintStream console = System.out;
        var out = new ByteArrayOutputStream();
        // GameDriver has already sent System.out to its own buffer. Swapping in a local buffer
        // captures only this send, and the finally block restores the driver's stream so that
        // later run calls still record output.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            be.sendToServer("op", be.getGateList().getItemByIndex(0).getAsString());
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static ServerPlayer player() {
        return GameDriver.game.server.getPlayers().get(0);
    }

    /**
     * Portal blocks of the kind fill the whole opening, each pointing at its own controller
     */
    private static void assertOpening(String dim, int x, int z, String portal) {
        // The opening is 3 by 3: y 64 to 66 and z-1 to z-3 at the controller's x. Every block must
        // have axis z and point back to the controller at y 64.
        for (int y = 64; y <= 66; y++) {
            for (int dz = 1; dz <= 3; dz++) {
                BlockPos p = new BlockPos(x, y, z - dz);
                assertEquals("Block{nvlportalgates:" + portal + "}[axis=z]", level(dim).getBlockState(p).toString(), p.toShortString());
                assertEquals(new BlockPos(x, 64, z), ((NVLPGPortalBlockEntity) level(dim).getBlockEntity(p)).getTarget());
            }
        }
    }

    private static long target(String dim, int x, int z) {
        var be = controller(dim, x, z);
        // The target is read from the controller's saved NBT, compound "nvlportalgates_tg", long
        // "p", so it compares with BlockPos.asLong.
        return be.saveWithoutMetadata(be.getLevel().registryAccess()).getCompound("nvlportalgates_tg").getLong("p");
    }

    @Test
    void openFillsBothGatesAndCloseClosesBoth() throws Exception {
        gate(OW, 100, 0, "nvl_block_pgcontroller", "Alpha");
        gate(OW, 120, 0, "nvl_block_pgcontroller", "Beta");
        link(OW, 100, 0, OW, 120, 0);
        String out = open(OW, 100, 0);
        // One Open press plays the start sound at both controllers.
        assertTrue(out.contains("[sound] nvlportalgates:portal-start at 100, 64, 0") && out.contains("[sound] nvlportalgates:portal-start at 120, 64, 0"), out);
        assertTrue(out.contains("[chat] The gate is open."), out);
        // The screen closes once the gate opens.
        assertNull(GameDriver.game.mc.screen);
        assertOpening(OW, 100, 0, "nvl_block_pgportal");
        assertOpening(OW, 120, 0, "nvl_block_pgportal");
        assertEquals(new BlockPos(120, 64, 0).asLong(), target(OW, 100, 0));
        assertEquals(new BlockPos(100, 64, 0).asLong(), target(OW, 120, 0));
        for (int x : new int[]{100, 120}) {
            assertEquals(13, level(OW).getLightEmission(new BlockPos(x, 64, 0)));
            assertEquals("Block{nvlportalgates:nvl_block_pgcontroller}[pg_state=active]", state(OW, x, 64, 0));
            assertEquals("Block{nvlportalgates:nvl_block_pgcolumn}[pg_state=active]", state(OW, x, 66, -4));
        }
        // the open portal hums near the player, at its blocks
        out = run("tick 150");
        // The hum must come from one of the portal blocks: y 64 to 66, z -1 to -3. \R requires the
        // line to end right after the coordinates.
        assertTrue(Pattern.compile("\\[sound] nvlportalgates:portal at 100, 6[4-6], -[1-3]\\R").matcher(out).find(), out);

        out = run(at(OW, 120, 0, "tick 25", "press Close", "tick 2"));
        assertTrue(out.contains("[sound] nvlportalgates:portal-stop at 100, 64, 0") && out.contains("[sound] nvlportalgates:portal-stop at 120, 64, 0"), out);
        assertTrue(out.contains("[chat] The gate is closed."), out);
        for (int x : new int[]{100, 120}) {
            assertEquals("Block{nvlportalgates:nvl_block_pgcontroller}[pg_state=inactive]", state(OW, x, 64, 0));
            assertEquals("Block{minecraft:air}", state(OW, x, 65, -2));
            assertFalse(controller(OW, x, 0).isOpen());
        }
        // After closing, 200 ticks standing at the gate print no hum.
        out = run("goto 102 64 1", "tick 200");
        assertFalse(out.contains("nvlportalgates:portal at"), out);
    }

    @Test
    void gatesCloseWhenTheIntervalRunsOutButNeverWhenInfinite() throws Exception {
        gate(OW, 100, 40, "nvl_block_pgcontroller", "Alpha");
        gate(OW, 120, 40, "nvl_block_pgcontroller", "Beta");
        link(OW, 100, 40, OW, 120, 40);
        open(OW, 100, 40);
        // Counting from the Open press, the 2 ticks inside open() plus these 168 make 170, and
        // both gates must still be open.
        run("tick 168");
        assertTrue(controller(OW, 100, 40).isOpen() && controller(OW, 120, 40).isOpen());
        // 35 more ticks, 205 in all, must close both gates with the stop sound. So the default
        // interval ends between 170 and 205 ticks.
        String out = run("tick 35");
        assertTrue(out.contains("[sound] nvlportalgates:portal-stop at 100, 64, 40") && out.contains("[sound] nvlportalgates:portal-stop at 120, 64, 40"), out);
        assertFalse(controller(OW, 100, 40).isOpen() || controller(OW, 120, 40).isOpen());
        assertEquals("Block{minecraft:air}", state(OW, 120, 64, 39));

        // 10 s, 15 s, infinite
        run(at(OW, 100, 40, "slot 1", "slot 1", "esc"));
        open(OW, 100, 40);
        // 600 ticks, far past the 205 ticks that closed the default setting, and both gates are
        // still open.
        run("tick 600");
        assertTrue(controller(OW, 100, 40).isOpen() && controller(OW, 120, 40).isOpen());
        assertOpening(OW, 120, 40, "nvl_block_pgportal");
    }

    @Test
    void refusalsAreToldAndChangeNothing() throws Exception {
        gate(OW, 100, 80, "nvl_block_pgcontroller", "Alpha");
        gate(OW, 120, 80, "nvl_block_pgcontroller", "Beta");
        gate(OW, 140, 80, "nvl_block_pgcontroller", "Gamma");
        link(OW, 100, 80, OW, 120, 80);
        // Beta is now in both Alpha's and Gamma's lists, so Gamma and Alpha compete for it.
        link(OW, 140, 80, OW, 120, 80);

        // Stone inside Alpha's opening, which spans z 79 to 77.
        run("place 100 65 78 minecraft:stone");
        assertTrue(open(OW, 100, 80).contains("[chat] The gate opening is obstructed."));
        assertFalse(controller(OW, 100, 80).isOpen() || controller(OW, 120, 80).isOpen());
        // A refused open leaves both openings empty, not only the caller's.
        assertEquals("Block{minecraft:air}", state(OW, 100, 64, 79));
        assertEquals("Block{minecraft:air}", state(OW, 120, 64, 79));
        // water, like air, lava and portal, may stand in the opening
        run("place 100 65 78 minecraft:water");
        assertTrue(open(OW, 100, 80).contains("[chat] The gate is open."));
        assertOpening(OW, 100, 80, "nvl_block_pgportal");

        // The stale client copy still asks to open with Beta. The server refuses, and Alpha's
        // target stays Beta.
        assertTrue(sendOpen(100, 80).contains("[chat] The gate is still open."));
        assertEquals(new BlockPos(120, 64, 80).asLong(), target(OW, 100, 80));

        // Beta is already paired with Alpha, so Gamma's call is refused and Beta keeps Alpha as
        // its target.
        assertTrue(open(OW, 140, 80).contains("[chat] The target gate is busy."));
        assertFalse(controller(OW, 140, 80).isOpen());
        assertEquals("Block{minecraft:air}", state(OW, 140, 64, 79));
        assertEquals(new BlockPos(100, 64, 80).asLong(), target(OW, 120, 80));

        // the screen still offers Open until it re-reads its block entity
        assertTrue(run(at(OW, 140, 80, "tick 25", "press Unset", "press Open", "tick 2")).contains("[chat] The gate is not set."));
        // Unset puts Gamma back to the normal state even though Open was refused.
        assertEquals("Block{nvlportalgates:nvl_block_pgcontroller}[pg_state=normal]", state(OW, 140, 64, 80));

        run(at(OW, 100, 80, "tick 25", "press Close", "tick 2"));
        // Beta calls Gamma, which is not set, then Alpha, whose opening is obstructed
        run("place 100 65 78 minecraft:stone");
        // The clicks at y 84 and y 75 pick rows in Beta's list, which the comment above names as
        // Gamma and Alpha. Both calls report busy.
        assertTrue(run(at(OW, 120, 80, "tick 25", "click 200 84", "press Open", "tick 2")).contains("[chat] The target gate is busy."));
        assertTrue(run(at(OW, 120, 80, "tick 25", "click 200 75", "press Open", "tick 2")).contains("[chat] The target gate is busy."));
        // Neither refusal changes Gamma, fills an opening or clears the stone.
        assertEquals("Block{nvlportalgates:nvl_block_pgcontroller}[pg_state=normal]", state(OW, 140, 64, 80));
        assertEquals("Block{minecraft:air}", state(OW, 140, 64, 79));
        assertEquals("Block{minecraft:stone}", state(OW, 100, 65, 78));
        assertFalse(controller(OW, 100, 80).isOpen() || controller(OW, 120, 80).isOpen());
        // Clears the obstruction, so the next refusal can only come from the missing controller.
        run("place 100 65 78 minecraft:air");
        // the screen still lists Beta when its controller goes
        String out = run(at(OW, 100, 80, "tick 25", "place 120 64 80 minecraft:stone", "press Open", "tick 2"));
        assertTrue(out.contains("[chat] The target is not a gate controller."), out);
        assertFalse(controller(OW, 100, 80).isOpen());
        assertEquals("Block{minecraft:air}", state(OW, 100, 64, 79));
    }

    @Test
    void stepInAndArriveBesideTheOtherGate() throws Exception {
        gate(OW, 100, 120, "nvl_block_pgcontroller", "Alpha");
        gate(OW, 120, 120, "nvl_block_pgcontroller", "Beta");
        link(OW, 100, 120, OW, 120, 120);
        open(OW, 100, 120);
        run("goto 100 64 118", "tick 5");
        // After 5 ticks in the opening the player has not yet moved; the sixth tick teleports
        // them.
        assertEquals(new BlockPos(100, 64, 118), player().blockPosition());
        String out = run("tick 1");
        BlockPos p = player().blockPosition();
        assertTrue(out.contains("[sound] nvlportalgates:portal-teleport at " + p.toShortString()), out);
        // The player arrives at y 64 on either side of Beta's opening, x 119 or 121, within its z
        // range of 117 to 119.
        assertTrue(p.getY() == 64 && (p.getX() == 119 || p.getX() == 121) && p.getZ() <= 119 && p.getZ() >= 117, p.toShortString());

        for (int z = 117; z <= 119; z++) {
            // Stone at head height on x 119 and at foot height on x 121 blocks both sides of
            // Beta's opening.
            run("place 119 65 " + z + " minecraft:stone", "place 121 64 " + z + " minecraft:stone");
        }
        out = run("goto 100 64 118", "tick 30");
        assertTrue(out.contains("[chat] There is no room beside the target gate."), out);
        assertFalse(out.contains("portal-teleport"), out);
        // With no room, the player stays where they stood.
        assertEquals(new BlockPos(100, 64, 118), player().blockPosition());
    }

    @Test
    void interGatesCarryThePlayerIntoTheNether() throws Exception {
        gate(NE, 120, 160, "nvl_block_pg_inter_controller", "Nether");
        gate(OW, 100, 160, "nvl_block_pg_inter_controller", "Over");
        link(OW, 100, 160, NE, 120, 160);
        // inter portal blocks, like portal blocks, may stand in the opening
        run("place 100 65 158 nvlportalgates:nvl_block_pg_inter_portal");
        // Over's gate list (above the device's list) shows the nether gate
        assertTrue(run(at(OW, 100, 160, "tick 25", "screen")).split("Storage device")[0].contains("row \"The_nether [120, 64, 160] Nether [I]\""));
        open(OW, 100, 160);
        assertOpening(OW, 100, 160, "nvl_block_pg_inter_portal");
        assertOpening(NE, 120, 160, "nvl_block_pg_inter_portal");

        // The same six ticks as in the overworld case carry the player across dimensions.
        String out = run("goto 100 64 158", "tick 6");
        assertEquals(Level.NETHER, player().level().dimension());
        // Both the server player and the client level must have moved to the nether.
        assertEquals(Level.NETHER, GameDriver.game.mc.level.dimension());
        BlockPos p = player().blockPosition();
        assertTrue(out.contains("[sound] nvlportalgates:portal-teleport at " + p.toShortString()), out);
        // The arrival is beside the nether gate at x 120, on either side, within z 157 to 159.
        assertTrue(p.getY() == 64 && (p.getX() == 119 || p.getX() == 121) && p.getZ() <= 159 && p.getZ() >= 157, p.toShortString());

        // each gate's chunk stays forced in its own dimension until the gates close
        String over = "pg_region_ticket " + new ChunkPos(new BlockPos(100, 64, 160)) + " 2", nether = "pg_region_ticket " + new ChunkPos(new BlockPos(120, 64, 160)) + " 2";
        assertTrue(level(OW).getChunkSource().tickets.contains(over) && level(NE).getChunkSource().tickets.contains(nether));
        // Closing from the nether side must drop the tickets in both dimensions.
        run(at(NE, 120, 160, "tick 25", "press Close", "tick 2"));
        for (String dim : new String[]{OW, NE}) {
            assertFalse(level(dim).getChunkSource().tickets.contains(over) || level(dim).getChunkSource().tickets.contains(nether), dim);
        }
    }

    @Test
    void anOpenGateIsBusyForACallerOfAnotherDimension() throws Exception {
        gate(OW, 100, 200, "nvl_block_pg_inter_controller", "Alpha");
        gate(OW, 120, 200, "nvl_block_pg_inter_controller", "Beta");
        gate(NE, 140, 200, "nvl_block_pg_inter_controller", "Gamma");
        link(OW, 100, 200, OW, 120, 200);
        link(NE, 140, 200, OW, 120, 200);
        open(OW, 100, 200);
        // Alpha and Beta are open in the overworld, so Gamma's call from the nether is refused.
        assertTrue(open(NE, 140, 200).contains("[chat] The target gate is busy."));
        assertFalse(controller(NE, 140, 200).isOpen());
        // Beta keeps Alpha as its target, and its opening stays filled.
        assertEquals(new BlockPos(100, 64, 200).asLong(), target(OW, 120, 200));
        assertOpening(OW, 120, 200, "nvl_block_pgportal");
    }
}
