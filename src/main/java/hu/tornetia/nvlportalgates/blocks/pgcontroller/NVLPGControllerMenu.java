/*
 * Container menu for the controller block. It adds two slots backed by the block entity's item
 * handler, a restricted slot at index 0 and a read-only slot at index 1, plus the player's hotbar
 * in a single vertical column. The main inventory rows are left out. Clicks on slot 1 cycle the
 * block entity's interval, and every other click is handled normally and then triggers a device
 * rescan. The buffer constructor runs on the client: it reads the block position the server wrote
 * and looks up the block entity in the player's own level.
 */
package hu.tornetia.nvlportalgates.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.Setup.NVLBlockMenuRegistry;
import hu.tornetia.nvlportalgates.Setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.Setup.NVLItemRegistry;
import hu.tornetia.nvlportalgates.components.base_classes.NVLContainerMenu;
import hu.tornetia.nvlportalgates.components.gui.NVLReadOnlySlot;
import hu.tornetia.nvlportalgates.components.gui.NVLRestrictedSlot;
import hu.tornetia.nvlportalgates.components.helpers.NVLHelperItemStack;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;

public class NVLPGControllerMenu extends NVLContainerMenu {

    /**
     * Origin of the hotbar column: slot i sits at x=11, y=53+i*18, so the last slot (i=8) lands at
     * y=197.
     */
    private static final int SHIFTY = 53;
    private static final int SHIFTX = 11;
    private static final ItemStack TOKEN = new ItemStack(NVLItemRegistry.Item_pgcs.get(), 1);

    public NVLPGControllerMenu(int pContainerId, Inventory inv, BlockEntity entity) {
        super(NVLBlockMenuRegistry.Menu_PGController.get(), pContainerId, inv, entity);
    }

    public NVLPGControllerMenu(int pContainerId, Inventory inv, FriendlyByteBuf extra) {
        this(pContainerId, inv, inv.player.level().getBlockEntity(extra.readBlockPos()));
    }

    @Override
    protected void addSlots() {
        // The slots exist only when the block entity exposes an item handler. clicked treats menu
        // slot 1 as the interval slot, so these two must remain the first slots added.
        be.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent((IItemHandler handler) -> {
            this.addSlot(new NVLRestrictedSlot(handler, 0, 30, 125, TOKEN, true));
            this.addSlot(new NVLReadOnlySlot(handler, 1, 48, 125, true));
        });
        // Display names are applied to the block entity's INTERVALS stacks each time slots are
        // built, and indices 0 to 3 are read directly.
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity) be).INTERVALS[0], getLT("5sec"));
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity) be).INTERVALS[1], getLT("10sec"));
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity) be).INTERVALS[2], getLT("15sec"));
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity) be).INTERVALS[3], getLT("infinity"));
    }

    @Override
    protected void addPlayerInventory(Inventory playerInventory) {}

    @Override
    protected void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; i++) {
            this.addSlot(new Slot(playerInventory, i, SHIFTX, SHIFTY + i * 18));
        }
    }

    @Override
    public void clicked(int slot, int button, @NotNull ClickType clickType, @NotNull Player player) {
        // A click on slot 1 only cycles the interval and never reaches super.clicked, so no item
        // can be moved through that slot.
        if (slot == 1) {
            ((NVLPGControllerBlockEntity) be).cycleIntervals();
        } else {
            // scanDevice runs after the default click handling, so it sees the slot contents as
            // they are after the move. It also runs for clicks that land outside any slot.
            super.clicked(slot, button, clickType, player);
            ((NVLPGControllerBlockEntity) be).scanDevice();
        }
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // The menu stays valid only while the controller block is still at this position and the
        // player is within reach of it.
        return stillValid(ContainerLevelAccess.create(level, be.getBlockPos()),
                player, NVLBlockRegistry.NVL_Block_PGController.block.get());
    }
}
