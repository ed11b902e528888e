/* Stand-in for Minecraft's player Inventory: 36 slots (0-8 the hotbar) and the selected one. */
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    /**
     * Only the 36 main slots; Minecraft's inventory also holds armor and the off hand, 41 slots in
     * all.
     */
    public final List<ItemStack> items = Arrays.asList(new ItemStack[36]);
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        clearContent();
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Merges the stack into matching stacks, then into empty slots; true when all of it fitted. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int n = Math.min(stack.getCount(), Math.min(s.getMaxStackSize(), getMaxStackSize()) - s.getCount());
                if (n > 0) {
                    s.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    public int getContainerSize() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    public ItemStack removeItem(int slot, int amount) {
        ItemStack s = getItem(slot);
        if (s.isEmpty()) return ItemStack.EMPTY;
        ItemStack r = s.split(amount);
        if (s.isEmpty()) items.set(slot, ItemStack.EMPTY);
        return r;
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        if (!s.isEmpty()) items.set(slot, ItemStack.EMPTY);
        return s;
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public void setChanged() {
    }

    public boolean stillValid(Player player) {
        return true;
    }

    public void clearContent() {
        items.replaceAll(s -> ItemStack.EMPTY);
    }
}
