/*
 * Builds the controller's container menu with a token input slot, a read-only slot that cycles the
 * block entity's interval setting, and a vertical column of hotbar slots. The player's main
 * inventory is left out. The server constructor receives the block entity directly, while the
 * client constructor looks it up from a position read out of the open packet. Every ordinary click
 * is followed by a rescan of the device, so the block entity reacts to the token being moved.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLContainerMenu;
import hu.tornetia.nvlportalgates.neoforge.components.gui.NVLReadOnlySlot;
import hu.tornetia.nvlportalgates.neoforge.components.gui.NVLRestrictedSlot;
import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperItemStack;
import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockMenuRegistry;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLItemRegistry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

public class NVLPGControllerMenu extends NVLContainerMenu {
    //slots
    private final static int SHIFT_Y = 53;
    /**
     * Hotbar slots stack downward from y 53 in steps of 18, so slot 8 ends up at y 53 + 144 = 197.
     */
    private final static int SHIFT_X = 11;

    //token slot setup
    private final static ItemStack TOKEN = new ItemStack(NVLItemRegistry.PGCS.get(), 1);


    //server constructor
    public NVLPGControllerMenu(int containerId, Inventory inv, BlockEntity entity) {
        super(NVLBlockMenuRegistry.MENU_PG_CONTROLLER.get(), containerId, inv, entity);
    }


    //client constructor
    public NVLPGControllerMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // The block position must be the first value in the buffer, which matches the pos that the
        // block passes to openMenu.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    @Override
    protected void addSlots() {
        addSlot(new NVLRestrictedSlot(be.getInventory(), 0, 30, 125, TOKEN, true));
        addSlot(new NVLReadOnlySlot(be.getInventory(), 1, 48, 125, true));
        // Sets the hover names of the four INTERVALS stacks that the read-only slot displays as
        // the block entity cycles through them.
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity)be).INTERVALS[0], NVLHelperTextUtils.getLTT("menu","5sec"));
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity)be).INTERVALS[1], NVLHelperTextUtils.getLTT("menu","10sec"));
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity)be).INTERVALS[2], NVLHelperTextUtils.getLTT("menu","15sec"));
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity)be).INTERVALS[3], NVLHelperTextUtils.getLTT("menu","infinity"));
    }

    /**
     * Left empty on purpose, so the main inventory rows are never added.
     */
    @Override
    protected void addPlayerInventory(Inventory playerInventory) {
    }

    @Override
    protected void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(playerInventory, i, SHIFT_X, SHIFT_Y + (i * 18)));
        }
    }
    @Override
    public void clicked(int slot, int button, @NotNull ClickType clickType, @NotNull Player player) {
        // Menu slot 1 never moves items; a click on it only advances the interval.
        if (slot == 1) {
            ((NVLPGControllerBlockEntity)be).cycleIntervals();
        } else {
            // scanDevice runs after the base click logic, so it sees the slot contents as they
            // stand after the move.
            super.clicked(slot, button, clickType, player);
            ((NVLPGControllerBlockEntity)be).scanDevice();
        }
    }
    
    @Override
    public boolean stillValid(@NotNull Player player) {
        // The menu stays open for either controller variant, so one menu class serves both blocks.
        return stillValid(ContainerLevelAccess.create(level, be.getBlockPos()),  player, NVLBlockRegistry.PG_CONTROLLER.block.get())||
                stillValid(ContainerLevelAccess.create(level, be.getBlockPos()),  player, NVLBlockRegistry.PG_INTER_CONTROLLER.block.get());
    }
}
