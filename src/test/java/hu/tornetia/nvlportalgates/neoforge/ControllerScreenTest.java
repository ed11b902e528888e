/*
 * Drives a running game with GameDriver command strings, then reads controllers on both the server
 * and the client. The first case loads a gate list naming an absent controller, then checks that
 * using the block drops that entry and opens a screen with the expected widgets and slots. The
 * second case scrolls the known-gate list, removes six gates and checks that the four left are all
 * shown again.
 */
package hu.tornetia.nvlportalgates.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGCoordinateStore;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/**
 * Job 2: right-clicking a controller validates its list on the server and opens its screen
 */
class ControllerScreenTest {
    @Test
    void useOpensTheScreenAfterTheServerValidatedItsList() throws Exception {
        GameDriver.run("place 0 64 0 nvlportalgates:nvl_block_pgcontroller");
        BlockPos pos = new BlockPos(0, 64, 0);
        // a saved gate list naming a controller that is no longer there
        GameDriver.game.server.runAndWait(() -> {
            CompoundTag tag = new CompoundTag();
            NVLPGCoordinateStore list = new NVLPGCoordinateStore();
            list.addItem("Overworld", new BlockPos(9, 64, 9), "Gone", "S");
            // The stale list is streamed to a tag and loaded into the server-side controller
            // inside runAndWait, so the block entity is changed on the server thread.
            list.streamToNBT(tag, "nvlportalgates_cs");
            GameDriver.game.server.overworld().getBlockEntity(pos).loadWithComponents(tag, null);
        });
        // The 30 ticks give the server's validation and its reply time to reach the client before
        // the screen is printed.
        String out = GameDriver.run("goto 2 64 2", "use 0 64 0", "tick 30", "screen");
        // No controller stands at 9 64 9, so the server-side list must now be empty.
        assertTrue(((NVLPGControllerBlockEntity) GameDriver.game.server.overworld().getBlockEntity(pos)).getGateList().isEmpty(), "va dropped the stale entry");
        for (String line : new String[]{"[screen] NVLPGControllerScreen", "EditBox \"Set Name\"", "NVLButton \"Set Name\"", "NVLButton \"Set\"", "NVLButton \"Open\"",
                "NVLGUIStringList \"Known gates\"", "NVLGUIStringList \"Storage device\"", "NVLButton \"+\"", "NVLButton \"-\"", "NVLButton \"^\"", "NVLButton \"^^\"",
                "slot 0 at 30,125: empty", "slot 1 at 48,125: 1 10 s", "slot 10 at 11,197: empty"}) {
            assertTrue(out.contains(line), line + " in\n" + out);
        }
        assertEquals(11, GameDriver.game.mc.player.containerMenu.slots.size());
    }

    @Test
    void knownGatesFillTheListAgainWhenItShrinksWhileScrolled() throws Exception {
        BlockPos pos = new BlockPos(0, 64, 20);
        NVLPGCoordinateStore list = new NVLPGCoordinateStore();
        GameDriver.run("place 0 64 20 nvlportalgates:nvl_block_pgcontroller");
        for (int i = 1; i <= 10; i++) {
            // This places ten controllers at x 2, 4 and so on up to 20, all at z 24, each listed
            // with an empty name.
            GameDriver.run("place " + 2 * i + " 64 24 nvlportalgates:nvl_block_pgcontroller");
            list.addItem("Overworld", new BlockPos(2 * i, 64, 24), "", "S");
        }
        // a stale entry, so that validating on use sends the list to the client
        list.addItem("Overworld", new BlockPos(22, 64, 24), "Gone", "S");
        GameDriver.game.server.runAndWait(() -> {
            CompoundTag tag = new CompoundTag();
            list.streamToNBT(tag, "nvlportalgates_cs");
            GameDriver.game.server.overworld().getBlockEntity(pos).loadWithComponents(tag, null);
        });
        GameDriver.run("goto 1 64 22", "use 0 64 20", "tick 30");
        // the list's down arrow, down to the tenth gate
        for (int i = 0; i < 9; i++) {
            // Nine clicks scroll from the first row down to the row for x 20.
            GameDriver.run("click 350 140");
        }
        String out = GameDriver.run("screen");
        assertTrue(out.contains("row \"[20, 64, 24] -\""), out);
        // six of the gates go, and the server validates the list again
        for (int i = 1; i <= 6; i++) {
            // Stone replaces the controllers at x 2 to 12, leaving those at x 14, 16, 18 and 20.
            GameDriver.run("place " + 2 * i + " 64 24 minecraft:stone");
        }
        ((NVLPGControllerBlockEntity) GameDriver.game.mc.level.getBlockEntity(pos)).sendToServer("va", "");
        out = GameDriver.run("tick 30", "screen");
        // All four must be shown, even though the list was scrolled further down than a four-row
        // list reaches.
        for (int i = 7; i <= 10; i++) {
            assertTrue(out.contains("row \"[" + 2 * i + ", 64, 24] -\""), i + " in\n" + out);
        }
        GameDriver.run("esc");
    }
}
