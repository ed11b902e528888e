/*
 * Drives the controller screen to name a gate and to set and unset its frame, then reads the gate
 * state of columns and controllers on both server and client. assertFrame checks the two
 * three-block stacks, the controller's at z and its partner at zp, together with the light
 * emission that follows their state. stack() and named() build a partner stack and name a
 * controller. The cases cover the name's round trip, binding and release, the reach and order of
 * the partner search, resistance to mining and explosions, and release when the controller goes.
 */
package hu.tornetia.nvlportalgates.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcolumn.NVLPGColumnBlock;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlock;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.components.data_classes.NVLGateStates;

import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/**
 * Jobs 3, 4 and 9: name a gate, set and unset its frame, and the breaking rules
 */
class FrameTest {
    private static final String COLUMN = "nvlportalgates:nvl_block_pgcolumn";

    private static Level server() {
        return GameDriver.game.server.overworld();
    }

    private static Button button(String label) {
        return GameDriver.game.mc.screen.children().stream().filter(c -> c instanceof Button b && b.getMessage().getString().equals(label))
                .map(c -> (Button) c).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
    }

    /** The state of a column or controller, on the server or the client */
    private static NVLGateStates state(Level l, int x, int y, int z) {
        BlockState s = l.getBlockState(new BlockPos(x, y, z));
        // Columns and controllers each declare their own PG_STATE, so the one this state has is
        // read.
        return s.hasProperty(NVLPGColumnBlock.PG_STATE) ? s.getValue(NVLPGColumnBlock.PG_STATE) : s.getValue(NVLPGControllerBlock.PG_STATE);
    }

    /** Both stacks of a frame at x 64..66 z and x 64..66 zp (the controller at x 64 z) are in state s, on both sides */
    private static void assertFrame(NVLGateStates s, int x, int z, int zp) {
        // Both the server level and the client level are checked, so the state must also have
        // reached the client.
        for (Level l : new Level[]{server(), GameDriver.game.mc.level}) {
            for (int y = 64; y <= 66; y++) {
                assertEquals(s, state(l, x, y, z), x + " " + y + " " + z);
                assertEquals(s, state(l, x, y, zp), x + " " + y + " " + zp);
            }
        }
        // The middle block of the partner stack emits 0 light in NORMAL and 8 in any other state.
        assertEquals(s == NVLGateStates.NORMAL ? 0 : 8, server().getLightEmission(new BlockPos(x, 65, zp)));
    }

    private static void stack(int x, int z) throws Exception {
        GameDriver.run("place " + x + " 64 " + z + " " + COLUMN, "place " + x + " 65 " + z + " " + COLUMN, "place " + x + " 66 " + z + " " + COLUMN);
    }

    /** Walks up to the controller at x 64 z, opens it and names it */
    private static void named(int x, int z, String name) throws Exception {
        GameDriver.run("goto " + (x - 2) + " 64 " + (z + 2), "use " + x + " 64 " + z, "type " + name, "tick 25", "press Set Name", "tick 25");
    }

    @Test
    void nameReachesTheServerAndComesBackToTheScreen() throws Exception {
        GameDriver.run("place 0 64 0 nvlportalgates:nvl_block_pgcontroller", "goto -2 64 2", "use 0 64 0", "tick 25");
        // Both buttons start inactive: Set Name until text is typed, and Set until a name is
        // stored.
        assertFalse(button("Set Name").active);
        assertFalse(button("Set").active);
        GameDriver.run("type Alpha", "tick 25");
        assertTrue(button("Set Name").active);
        GameDriver.run("press Set Name", "tick 25");
        BlockPos p = new BlockPos(0, 64, 0);
        assertEquals("Alpha", ((NVLPGControllerBlockEntity) server().getBlockEntity(p)).getGateName());
        assertEquals("Alpha", ((NVLPGControllerBlockEntity) GameDriver.game.mc.level.getBlockEntity(p)).getGateName());
        // The stored name is drawn on the screen once the server's reply arrives.
        assertTrue(GameDriver.game.mc.lastFrame.drawn.stream().anyMatch(d -> d.text().equals("Alpha") && d.color() == 0xff88));
        assertFalse(button("Set Name").active);
        assertTrue(button("Set").active);
        GameDriver.run("esc");
    }

    @Test
    void setBindsBothStacksAndUnsetReleasesThem() throws Exception {
        // GameDriver.frame builds a controller frame whose partner stack stands at z -4, as the
        // assertFrame calls show.
        GameDriver.frame(20, 0, "nvl_block_pgcontroller");
        named(20, 0, "Beta");
        assertFalse(button("Open").active);
        GameDriver.run("press Set", "tick 25");
        assertFrame(NVLGateStates.INACTIVE, 20, 0, -4);
        assertTrue(button("Open").active);
        GameDriver.run("press Unset", "tick 25");
        // Unset returns both stacks to NORMAL and makes Set available again.
        assertFrame(NVLGateStates.NORMAL, 20, 0, -4);
        assertTrue(button("Set").active);
        assertFalse(button("Open").active);
        GameDriver.run("esc");
    }

    @Test
    void frameSearchTriesNorthFirstWithinNineBlocks() throws Exception {
        // no partner within reach: the only stack is 10 blocks north
        GameDriver.run("place 40 64 0 nvlportalgates:nvl_block_pgcontroller", "place 40 65 0 " + COLUMN, "place 40 66 0 " + COLUMN);
        // A stack ten blocks north is out of reach, so Set leaves both stacks NORMAL and stays
        // active.
        stack(40, -10);
        named(40, 0, "Far");
        GameDriver.run("press Set", "tick 25");
        assertFrame(NVLGateStates.NORMAL, 40, 0, -10);
        assertTrue(button("Set").active);
        GameDriver.run("esc");
        // a stack 9 north wins over one 2 south
        GameDriver.run("place 60 64 0 nvlportalgates:nvl_block_pgcontroller", "place 60 65 0 " + COLUMN, "place 60 66 0 " + COLUMN);
        stack(60, -9);
        // There are stacks 9 north and 2 south. The north one is bound and the south one stays
        // NORMAL, so north is searched first and 9 blocks is within reach.
        stack(60, 2);
        named(60, 0, "North");
        GameDriver.run("press Set", "tick 25", "esc");
        assertFrame(NVLGateStates.INACTIVE, 60, 0, -9);
        assertEquals(NVLGateStates.NORMAL, state(server(), 60, 65, 2));
    }

    @Test
    void setGateResistsMiningAndExplosionsAndCreativeBreakUnsetsIt() throws Exception {
        GameDriver.frame(80, 0, "nvl_block_pgcontroller");
        named(80, 0, "Gamma");
        GameDriver.run("press Set", "tick 2", "esc");
        String out = GameDriver.run("mine 80 65 0", "mine 80 64 0", "mine 80 66 -4");
        // split with a limit of -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the phrase: three refused mines give four pieces.
        assertEquals(3, out.split("does not break", -1).length - 1, out);
        // an unbound column as near to the blast as the controller goes; the frame stays
        out = GameDriver.run("place 82 64 0 " + COLUMN, "explode 81 64 0 4");
        assertTrue(out.contains("82, 64, 0") && !out.contains("80, 64, 0") && !out.contains("80, 65, 0"), out);
        assertFrame(NVLGateStates.INACTIVE, 80, 0, -4);
        out = GameDriver.run("break 80 65 -4");
        // Breaking a partner column with break succeeds and unsets the whole frame, the controller
        // stack included.
        assertTrue(out.contains("[break] Portal Gate Column at 80, 65, -4"), out);
        assertEquals(NVLGateStates.NORMAL, state(server(), 80, 64, 0));
        assertEquals(NVLGateStates.NORMAL, state(server(), 80, 66, 0));
        assertEquals(NVLGateStates.NORMAL, state(server(), 80, 64, -4));
    }

    @Test
    void controllerGoneReleasesColumns() throws Exception {
        // broken: the frame is released and the device dropped
        GameDriver.frame(100, 0, "nvl_block_pgcontroller");
        named(100, 0, "Delta");
        // Moving the device from slot 2 to slot 0 puts it into the controller before the
        // controller is broken.
        GameDriver.run("press Set", "give nvlportalgates:nvl_item_pgcs", "slot 2", "slot 0", "tick 2", "esc");
        String out = GameDriver.run("break 100 64 0");
        assertTrue(out.contains("[drop] 1 Coordinate Storage Device at 100, 64, 0"), out);
        assertEquals(NVLGateStates.NORMAL, state(server(), 100, 65, 0));
        assertEquals(NVLGateStates.NORMAL, state(server(), 100, 66, -4));
        // replaced without breaking: a column keeps its stale link until an empty hand clicks it
        GameDriver.frame(120, 0, "nvl_block_pgcontroller");
        named(120, 0, "Epsilon");
        // Stone replaces the controller without breaking it, and using the column with stone in
        // hand leaves it INACTIVE.
        GameDriver.run("press Set", "tick 2", "esc", "place 120 64 0 minecraft:stone", "give minecraft:stone", "use 120 65 0");
        assertEquals(NVLGateStates.INACTIVE, state(server(), 120, 65, 0));
        // Only an empty hand resets the clicked column, on both server and client; the column
        // above still keeps its stale state.
        GameDriver.run("give minecraft:air", "use 120 65 0");
        assertEquals(NVLGateStates.NORMAL, state(server(), 120, 65, 0));
        assertEquals(NVLGateStates.NORMAL, state(GameDriver.game.mc.level, 120, 65, 0));
        assertEquals(NVLGateStates.INACTIVE, state(server(), 120, 66, 0));
    }
}
