/*
 * Base menu of a block with an inventory: holds the block entity and the player's level, and builds
 * its slots in the constructor, the block's first, then the player's inventory and hotbar.
 * Shift-clicking moves a stack between the block's slots and the player's.
 */
package hu.tornetia.nvlportalgates.neoforge.components.base_classes;

import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

public abstract class NVLContainerMenu extends AbstractContainerMenu implements NVLInterfaceLogger {
    public final NVLBlockEntityWithInventory be;
    protected final Level level;

    protected NVLContainerMenu(MenuType<?> type, int containerId, Inventory inv, BlockEntity entity) {
        super(type, containerId);
        this.be = (NVLBlockEntityWithInventory) entity;
        this.level = inv.player.level();
        addSlots();
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }

    /**
     * Adds the slots of the block entity
     */
    protected abstract void addSlots();

    protected void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; i++) {
            for (int l = 0; l < 9; l++) {
                addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    protected void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        ItemStack r = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot.hasItem()) {
            // The block's slots come first, so indexes below its size move to the player's slots.
            int own = be.getInventory().getSlots();
            ItemStack stack = slot.getItem();
            r = stack.copy();
            if (index < own ? !moveItemStackTo(stack, own, slots.size(), true) : !moveItemStackTo(stack, 0, own, false)) {
                return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return r;
    }
}
