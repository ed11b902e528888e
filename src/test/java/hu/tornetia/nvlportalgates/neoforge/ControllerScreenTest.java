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
            list.streamToNBT(tag, "nvlportalgates_cs");
            GameDriver.game.server.overworld().getBlockEntity(pos).loadWithComponents(tag, null);
        });
        String out = GameDriver.run("use 0 64 0", "tick 30", "screen");
        assertTrue(((NVLPGControllerBlockEntity) GameDriver.game.server.overworld().getBlockEntity(pos)).getGateList().isEmpty(), "va dropped the stale entry");
        for (String line : new String[]{"[screen] NVLPGControllerScreen", "EditBox \"Set Name\"", "NVLButton \"Set Name\"", "NVLButton \"Set\"", "NVLButton \"Open\"",
                "NVLGUIStringList \"Known gates\"", "NVLGUIStringList \"Storage device\"", "NVLButton \"+\"", "NVLButton \"-\"", "NVLButton \"^\"", "NVLButton \"^^\"",
                "slot 0 at 30,125: empty", "slot 1 at 48,125: 1 10 s", "slot 10 at 11,197: empty"}) {
            assertTrue(out.contains(line), line + " in\n" + out);
        }
        assertEquals(11, GameDriver.game.mc.player.containerMenu.slots.size());
    }
}
