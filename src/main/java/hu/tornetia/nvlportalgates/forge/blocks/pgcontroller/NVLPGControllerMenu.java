/*
 * Builds the controller's container menu from its block entity: two slots from the entity's item
 * handler, a restricted slot built with the ITEM_PGCS token and a read-only slot, plus the nine
 * hotbar slots in a vertical column and no main inventory slots. Clicking slot 1 cycles the
 * entity's interval setting instead of moving items. Any other click is handled normally and then
 * calls the entity's scanDevice.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.forge.components.base_classes.NVLContainerMenu;
import hu.tornetia.nvlportalgates.forge.components.gui.NVLReadOnlySlot;
import hu.tornetia.nvlportalgates.forge.components.gui.NVLRestrictedSlot;
import hu.tornetia.nvlportalgates.forge.components.helpers.NVLHelperItemStack;
import hu.tornetia.nvlportalgates.forge.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.forge.setup.NVLBlockMenuRegistry;
import hu.tornetia.nvlportalgates.forge.setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.forge.setup.NVLItemRegistry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.jetbrains.annotations.NotNull;

public class NVLPGControllerMenu extends  NVLContainerMenu {
	private static final int SHIFT_Y = 53;
	private static final int SHIFT_X = 11;
	/**
	 * One shared ITEM_PGCS stack passed to the restricted slot.
	 */
	private static final ItemStack TOKEN = new ItemStack(NVLItemRegistry.ITEM_PGCS.get(), 1);

	public NVLPGControllerMenu(int pContainerId, Inventory inv, BlockEntity entity) {
		super(NVLBlockMenuRegistry.MENU_PG_CONTROLLER.get(), pContainerId, inv, entity);
	}

	public NVLPGControllerMenu(int pContainerId, Inventory inv, FriendlyByteBuf extra) {
		// Reads the block position sent as extra data when the menu was opened and resolves the
		// entity in the player's own level.
		this(pContainerId, inv, inv.player.level().getBlockEntity(extra.readBlockPos()));
	}

	@Override
	protected void addSlots() {
		be.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
			addSlot(new NVLRestrictedSlot(handler, 0, 30, 125, TOKEN, true));
			addSlot(new NVLReadOnlySlot(handler, 1, 48, 125, true));
		});

		// Names the entity's four interval stacks, indexes 0 to 3, as 5, 10 and 15 seconds and
		// infinity.
		NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity)be).INTERVALS[0], NVLHelperTextUtils.getLTT("menu","5sec"));
		NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity)be).INTERVALS[1], NVLHelperTextUtils.getLTT("menu","10sec"));
		NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity)be).INTERVALS[2], NVLHelperTextUtils.getLTT("menu","15sec"));
		NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity)be).INTERVALS[3], NVLHelperTextUtils.getLTT("menu","infinity"));
	}
	@Override
	protected void addPlayerInventory(Inventory playerInventory) {
	}

	@Override
	protected void addPlayerHotbar(Inventory playerInventory) {
		for (int i = 0; i < 9; ++i) {
			// Hotbar slot i sits at x 11, y 53 + 18i, so slot 8 lands at y 197.
			addSlot(new Slot(playerInventory, i, SHIFT_X, SHIFT_Y + i * 18));
		}
	}

	@Override
	public void clicked(int slot, int button, @NotNull ClickType clickType, @NotNull Player player) {
		// A click on slot 1 never reaches the base handling, so it only cycles the intervals.
		if (slot == 1) {
			((NVLPGControllerBlockEntity)be).cycleIntervals();
		} else {
			super.clicked(slot, button, clickType, player);
			((NVLPGControllerBlockEntity)be).scanDevice();
		}
	}

	@Override
	public boolean stillValid(@NotNull Player player) {
		// The menu stays open while the player is within range of either a controller or an
		// inter-controller block at the entity's position.
		return stillValid(ContainerLevelAccess.create(level, be.getBlockPos()), player, NVLBlockRegistry.BLOCK_PG_CONTROLLER.block.get())
				|| stillValid(ContainerLevelAccess.create(level, be.getBlockPos()), player, NVLBlockRegistry.BLOCK_PG_INTER_CONTROLLER.block.get());
	}
}
