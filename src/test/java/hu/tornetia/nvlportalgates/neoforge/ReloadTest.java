/*
 * Checks that portal-gate state survives a reload, driving one game held in GameDriver through
 * scripted commands. The first test builds two controller frames, names and sets Beta and then
 * Alpha through their screens, stores both on the device and opens Alpha. It then reloads and
 * checks Alpha's fields, its reopened screen, that its portal still teleports and that its columns
 * still react when one is broken. The second test rewrites a controller's saved inventory to one
 * slot and then to two, keeping only the device in both. It loads each tag through
 * BlockEntity.loadStatic and checks that both come back with two slots, the device and a filled
 * interval slot.
 */
package hu.tornetia.nvlportalgates.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcolumn.NVLPGColumnBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLItemRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;

/**
 * Job 10: controllers, columns, portals and the device survive saving and loading
 */
class ReloadTest {
    /**
     * Every lookup goes through the server in GameDriver.game, so this reads whatever level the
     * last reload left in place.
     */
    private static ServerLevel ow() {
        return GameDriver.game.server.overworld();
    }

    /**
     * Controllers sit at y 64; the cast throws ClassCastException if another block entity stands
     * there.
     */
    private static NVLPGControllerBlockEntity controller(int x, int z) {
        return (NVLPGControllerBlockEntity) ow().getBlockEntity(new BlockPos(x, 64, z));
    }

    @Test
    void openGateWithDeviceSurvivesReload() throws Exception {
        // Two gates ten blocks apart on x, with controllers at (20, 64, 20) and (30, 64, 20).
        GameDriver.floor(20, 16, 20, 20);
        GameDriver.floor(30, 16, 30, 20);
        GameDriver.frame(20, 20, "nvl_block_pgcontroller");
        GameDriver.frame(30, 20, "nvl_block_pgcontroller");
        // Beta named, set and stored on the device; Alpha named, set, stored, copies Beta, 15 s, opened
        GameDriver.run("give nvlportalgates:nvl_item_pgcs", "goto 28 64 18", "use 30 64 20", "type Beta", "press Set Name", "tick 25",
                "press Set", "tick 25", "slot 2", "slot 0", "tick 25", "press +", "tick 25", "slot 0", "slot 2", "esc",
                "goto 22 64 18", "use 20 64 20", "type Alpha", "press Set Name", "tick 25", "press Set", "tick 25",
                "slot 2", "slot 0", "tick 25", "press +", "tick 25", "press ^^", "tick 25", "slot 1", "press Open", "tick 5");
        // Alpha must be open before the reload, or the isOpen check after it would prove nothing.
        assertTrue(controller(20, 20).isOpen());

        // The screen is reopened and given 25 ticks to fill before "screen" dumps it into out.
        String out = GameDriver.run("reload", "use 20 64 20", "tick 25", "screen", "esc");
        // The "[reload]" marker shows the reload command actually ran.
        assertTrue(out.contains("[reload]"), out);
        // The controller is fetched again rather than reused, so the checks read the block entity
        // present after the reload.
        NVLPGControllerBlockEntity a = controller(20, 20);
        assertEquals("Alpha", a.getGateName());
        assertTrue(a.isOpen());
        assertEquals("Overworld,8246337290304,Beta,S", a.getGateList().getAsPackedString());
        assertTrue(a.hasDevice());
        // Both entries are kept, joined by ';', with Beta's first, as the script stored Beta
        // before Alpha.
        assertEquals("Overworld,8246337290304,Beta,S;Overworld,5497558220864,Alpha,S", a.getDeviceData());
        assertEquals(Items.GREEN_STAINED_GLASS_PANE, a.getInventory().getStackInSlot(1).getItem());
        // The screen must show the kept name, an active Close button, both rows, the device in
        // slot 0 and "15 s" in slot 1.
        assertTrue(out.contains("value \"Alpha\"") && out.contains("NVLButton \"Close\" at 278,55 80x18 active") && out.contains("row \"[30, 64, 20] Beta\"")
                && out.contains("row \"Overworld [20, 64, 20] Alpha\"") && out.contains("slot 0 at 30,125: 1 Coordinate Storage Device")
                && out.contains("slot 1 at 48,125: 1 15 s"), out);

        // the portal keeps its target: stepping in carries the player beside Beta
        out = GameDriver.run("goto 20 64 18", "tick 12");
        // The script runs with a single player, so index 0 is that player.
        ServerPlayer p = GameDriver.game.server.getPlayers().get(0);
        assertTrue(out.contains("portal-teleport"), out);
        // The player's block x must be 29 or 31: for example, x 31.4 floors to 31, and |31 - 30|
        // is 1, one block beside Beta's controller.
        assertEquals(1, Math.abs(Math.floor(p.getX()) - 30));

        // the columns keep their link: breaking one unsets Alpha and releases its frame
        GameDriver.run("break 20 66 16", "tick 2");
        // Breaking the column at (20, 66, 16) must reach the controller through the reloaded link
        // and unset it.
        assertFalse(controller(20, 20).isSet());
        assertFalse(((NVLPGColumnBlockEntity) ow().getBlockEntity(new BlockPos(20, 65, 20))).hasController());
        // The block at (20, 65, 18) in front of the frame must now be air.
        assertTrue(ow().getBlockState(new BlockPos(20, 65, 18)).isAir());
    }

    @Test
    void olderSavesGetTheirIntervalSlot() throws Exception {
        GameDriver.run("place 40 64 40 nvlportalgates:nvl_block_pgcontroller");
        BlockPos pos = new BlockPos(40, 64, 40);
        // An array because the lambda cannot assign locals; runAndWait fills it on the server
        // thread before the loop reads it.
        BlockEntity[] loaded = new BlockEntity[2];
        GameDriver.game.server.runAndWait(() -> {
            NVLPGControllerBlockEntity c = (NVLPGControllerBlockEntity) ow().getBlockEntity(pos);
            // The device in slot 0 gives the saved Items list an entry to keep.
            c.getInventory().setStackInSlot(0, NVLItemRegistry.PGCS.get().getDefaultInstance());
            CompoundTag tag = c.saveWithFullMetadata(ow().registryAccess());
            CompoundTag inv = tag.getCompound("nvlportalgates").getCompound("Inventory");
            ListTag items = new ListTag();
            // Type 10 is the NBT compound tag; only the first saved item, the device, is kept.
            items.add(inv.getList("Items", 10).getCompound(0));
            inv.put("Items", items);
            // the older one-slot version: its inventory records one slot
            inv.putInt("Size", 1);
            // A copy is loaded because inv is part of tag and is changed again for the second
            // load.
            loaded[0] = BlockEntity.loadStatic(pos, c.getBlockState(), tag.copy(), ow().registryAccess());
            // two slots saved with the interval slot empty
            inv.putInt("Size", 2);
            loaded[1] = BlockEntity.loadStatic(pos, c.getBlockState(), tag, ow().registryAccess());
        });
        // Slot 1 was saved empty in both tags, so the yellow pane there comes from loading.
        for (BlockEntity be : loaded) {
            NVLPGControllerBlockEntity c = (NVLPGControllerBlockEntity) be;
            assertEquals(2, c.getContainerSize());
            assertTrue(c.hasDevice());
            assertEquals(Items.YELLOW_STAINED_GLASS_PANE, c.getItem(1).getItem());
        }
    }
}
