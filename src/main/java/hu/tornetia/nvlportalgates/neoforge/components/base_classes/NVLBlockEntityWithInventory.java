/*
 * Base block entity that holds an ItemStackHandler and exposes it both as that handler and as a
 * vanilla Container, so the same slots serve both interfaces. Subclasses must call createInventory
 * before any inventory method runs, since the field starts null. Contents are saved under the
 * "nvlportalgates" compound in an "Inventory" entry, and when the block is broken only the slots
 * listed in dropList are dropped.
 */
package hu.tornetia.nvlportalgates.neoforge.components.base_classes;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block entity that have a simple inventory
 */
public class NVLBlockEntityWithInventory extends NVLBlockEntity implements MenuProvider, Container {
    /**
     * Slot indices whose stacks drops() spills into the world; when this list is empty, nothing
     * drops.
     */
    protected ArrayList<Integer> dropList = new ArrayList<>();
    protected ItemStackHandler inventory;
    /**
     * Starts true; clearContent sets it true while it empties the slots and false afterwards.
     */
    protected boolean noChange = true;


    /**
     * Creates the inner inventory
     *
     * @param size Number of slots
     */
    protected void createInventory(int size) {
        this.inventory = new ItemStackHandler(size) {
            @Override
            protected void onContentsChanged(int slot) {
                super.onContentsChanged(slot);
                // Only on the client, a slot change asks the light engine to recheck this block
                // position, so its light is recalculated after the contents change.
                if (NVLBlockEntityWithInventory.this.level != null && NVLBlockEntityWithInventory.this.level.isClientSide) {
                    NVLBlockEntityWithInventory.this.level.getLightEngine().checkBlock(NVLBlockEntityWithInventory.this.worldPosition);
                }
            }
        };
    }

    /**
     * Returns the inner inventory
     *
     * @return Inner inventory
     */
    public ItemStackHandler getInventory() {
        return inventory;
    }

    public NVLBlockEntityWithInventory(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected void saveToNBT(CompoundTag tag, HolderLookup.Provider reg) {
        CompoundTag data = new CompoundTag();
        // Writing a fresh compound under "nvlportalgates" replaces anything stored earlier under
        // that key in the same tag.
        data.put("Inventory", inventory.serializeNBT(reg));
        tag.put("nvlportalgates", data);
    }

    @Override
    protected void loadFromNBT(CompoundTag tag, HolderLookup.Provider reg) {
        // getCompound gives an empty compound when the key is missing, so old or empty saves still
        // reach deserializeNBT without a null check.
        CompoundTag data = tag.getCompound("nvlportalgates");
        inventory.deserializeNBT(reg, data.getCompound("Inventory"));
    }

    /**
     * Drops inventory contents
     */
    public void drops() {
        // Example: with dropList [0, 2] a two-slot temporary container receives the stacks of
        // slots 0 and 2, which are then scattered at this block's position; the inventory itself
        // is not emptied here.
        if (this.level != null && !dropList.isEmpty()) {
            final SimpleContainer c = new SimpleContainer(dropList.size());
            for (int i = 0; i < dropList.size(); i++) {
                c.setItem(i, inventory.getStackInSlot(dropList.get(i)));
            }
            Containers.dropContents(this.level, this.worldPosition, c);
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from this entity's update tag, which is how clients receive its
        // data.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public @NotNull Component getDisplayName() {
        return Component.literal("");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int pContainerId, @NotNull Inventory pPlayerInventory, @NotNull Player pPlayer) {
        // No menu is offered here; a subclass that needs a screen has to override this.
        return null;
    }

    @Override
    public int getContainerSize() {
        return inventory.getSlots();
    }

    /**
     * Checks if the inner inventory completely empty
     */
    @Override
    public boolean isEmpty() {
        boolean r = true;
        // The loop stops at the first non-empty slot: with slots [empty, stone, empty] r becomes
        // true at slot 0, false at slot 1, and the method returns false; an inventory with zero
        // slots reports empty.
        for (int i = 0; i < inventory.getSlots() && r; r = inventory.getStackInSlot(i).isEmpty(), i++) ;
        return r;
    }

    @Override
    public @NotNull ItemStack getItem(int slot) {
        // Slots at or beyond the handler's size yield the empty stack instead of throwing.
        if (slot < inventory.getSlots()) {
            return inventory.getStackInSlot(slot);
        }
        return ItemStack.EMPTY;
    }

    @Override
    public @NotNull ItemStack removeItem(int slot, int amount) {
        ItemStack s = ItemStack.EMPTY;
        if (slot < inventory.getSlots()) {
            // Works on a copy: with 10 items and amount 3 the slot keeps 7 and 3 are returned;
            // with amount 12 the slot is emptied and all 10 are returned.
            s = inventory.getStackInSlot(slot).copy();
            if (!s.isEmpty()) {
                int a = s.getCount();
                if (a > amount) {
                    inventory.getStackInSlot(slot).setCount(a - amount);
                    s.setCount(amount);
                } else {
                    inventory.setStackInSlot(slot, ItemStack.EMPTY);
                }
                setChanged();
            }
        }
        return s;
    }

    @Override
    public @NotNull ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = ItemStack.EMPTY;
        if (slot < inventory.getSlots()) {
            // Returns the stack it read from the slot, with no copy made here, and then empties
            // the slot.
            s = inventory.getStackInSlot(slot);
            inventory.setStackInSlot(slot, ItemStack.EMPTY);
            setChanged();
        }
        return s;
    }

    @Override
    public void setItem(int slot, @NotNull ItemStack stack) {
        if (slot < inventory.getSlots()) {
            // The stack is copied so that later changes to the caller's stack do not alter the
            // stored one; an out-of-range slot is ignored.
            inventory.setStackInSlot(slot, stack.copy());
            setChanged();
        }
    }

    @Override
    public boolean canPlaceItem(int pIndex, @NotNull ItemStack pStack) {
        return Container.super.canPlaceItem(pIndex, pStack);
    }

    @Override
    public boolean canTakeItem(@NotNull Container pTarget, int pIndex, @NotNull ItemStack pStack) {
        return Container.super.canTakeItem(pTarget, pIndex, pStack);
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // Any player may use this container regardless of distance.
        return true;
    }

    @Override
    public void clearContent() {
        // noChange is held true while the slots are emptied one by one, and setChanged is then
        // called once for the whole clear.
        noChange = true;
        for (int i = 0; i < inventory.getSlots(); i++) {
            inventory.setStackInSlot(i, ItemStack.EMPTY);
        }
        noChange = false;
        setChanged();
    }
}
