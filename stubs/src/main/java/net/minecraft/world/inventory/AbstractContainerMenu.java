/* Stand-in for Minecraft's AbstractContainerMenu: a menu's slots and carried stack, with the game's
   pickup / shift-click handling and its stack-moving helper. */
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** True when the block at the menu's position is still that block and the player is within 8 blocks. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && distanceSqr(player, pos) <= 64.0, true);
    }

    private static double distanceSqr(Player player, BlockPos pos) {
        double dx = player.getX() - (pos.getX() + 0.5), dy = player.getY() - (pos.getY() + 0.5), dz = player.getZ() - (pos.getZ() + 0.5);
        return dx * dx + dy * dy + dz * dz;
    }

    /** A click on slot slotId: PICKUP (button 0 whole stack, 1 half or one) and QUICK_MOVE. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Clicks outside the slots and other click types do nothing here; Minecraft also throws,
        // swaps, clones, drags and drops outside the menu.
        if (slotId < 0 || slotId >= slots.size() || button < 0 || button > 1) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (clickType == ClickType.PICKUP) {
            ItemStack here = slot.getItem();
            ItemStack held = getCarried();
            boolean left = button == 0;
            if (here.isEmpty()) {
                if (!held.isEmpty()) setCarried(slot.safeInsert(held, left ? held.getCount() : 1));
            } else if (slot.mayPickup(player)) {
                if (held.isEmpty()) {
                    int n = left ? here.getCount() : (here.getCount() + 1) / 2;
                    slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(s -> {
                        setCarried(s);
                        slot.onTake(player, s);
                    });
                } else if (slot.mayPlace(held)) {
                    if (ItemStack.isSameItemSameComponents(here, held)) {
                        setCarried(slot.safeInsert(held, left ? held.getCount() : 1));
                    } else if (held.getCount() <= slot.getMaxStackSize(held)) {
                        setCarried(here);
                        slot.set(held);
                    }
                } else if (ItemStack.isSameItemSameComponents(here, held)) {
                    Optional<ItemStack> taken = slot.tryRemove(here.getCount(), held.getMaxStackSize() - held.getCount(), player);
                    taken.ifPresent(s -> {
                        held.grow(s.getCount());
                        slot.onTake(player, s);
                    });
                }
            }
            slot.setChanged();
        }
    }

    /** The menu closes: on the server the carried stack goes back to the inventory, or is dropped. */
    public void removed(Player player) {
        Level level = player.level();
        // The carried stack is dropped at the player's position when it does not fit; no other
        // return path is taken here.
        if (!level.isClientSide && !carried.isEmpty() && !player.getInventory().add(carried)) {
            level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), carried.copy()));
        }
        setCarried(ItemStack.EMPTY);
    }

    /** Merges the stack into matching stacks of slots start..end-1, then into the first empty slot that takes it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int total = here.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(here);
                    if (total <= max) {
                        stack.setCount(0);
                        here.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (here.getCount() < max) {
                        stack.shrink(max - here.getCount());
                        here.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
