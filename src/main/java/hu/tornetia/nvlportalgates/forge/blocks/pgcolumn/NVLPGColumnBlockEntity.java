/*
 * Holds the column's link to a controller position and maps link changes and gate openings onto
 * the column block's pg_state. setController sets it to INACTIVE, clearController returns it to
 * NORMAL, and openGate switches between ACTIVE and INACTIVE. The link is saved as a packed long
 * under one NBT key and checked by validate, which drops the link when no controller entity exists
 * there.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcolumn;

import hu.tornetia.nvlportalgates.forge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.forge.components.base_classes.NVLBlockEntity;
import hu.tornetia.nvlportalgates.forge.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.forge.setup.NVLBlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class NVLPGColumnBlockEntity extends NVLBlockEntity {
	/**
	 * Null means unlinked; it is never written to NBT, so a missing key loads back as null.
	 */
	private BlockPos controllerPos = null;

	public NVLPGColumnBlockEntity(BlockPos pos, BlockState state) {
		super(NVLBlockEntityRegistry.BE_PG_COLUMN.get(), pos, state);
	}

	public void setController(BlockPos position) {
		controllerPos = position;
		if (level != null && !level.isClientSide) {
			NVLPGColumnBlock.setState(level, worldPosition, NVLGateStates.INACTIVE);
		}
	}

	public void clearController() {
		controllerPos = null;
		if (level != null && !level.isClientSide) {
			NVLPGColumnBlock.setState(level, worldPosition, NVLGateStates.NORMAL);
		}
	}

	public boolean hasController() {
		return controllerPos != null;
	}

	public void setState(NVLGateStates newState) {
		if (level != null) {
			NVLPGColumnBlock.setState(level, worldPosition, newState);
		}
	}

	public void breakNotify() {
		if (controllerPos != null) {
			// The controller hears of the break only if the link is set and a controller entity
			// still exists at that position.
			if (level != null && level.getBlockEntity(controllerPos) instanceof NVLPGControllerBlockEntity cbe) {
				cbe.columnBroke();
			}
		}
	}

	public void openGate(boolean state) {
		if (level != null && !level.isClientSide) {
			NVLPGColumnBlock.setState(level, worldPosition, state ? NVLGateStates.ACTIVE : NVLGateStates.INACTIVE);
		}

	}

	public void validate() {
		if (level != null) {
			if (controllerPos != null) {
				// Goes through clearController, so dropping a stale link also resets the block to
				// NORMAL on the server.
				if (!(level.getExistingBlockEntity(controllerPos) instanceof NVLPGControllerBlockEntity)) {
					clearController();
				}
			}
		}
	}

	@Override protected void loadFromNBT(CompoundTag tag, HolderLookup.@NotNull Provider reg) {
		super.loadFromNBT(tag, reg);

		if (tag.contains("nvlportalgates_cp")) {
			controllerPos = BlockPos.of(tag.getLong("nvlportalgates_cp"));
		} else {
			controllerPos = null;
		}
	}

	@Override protected void saveToNBT(CompoundTag tag, HolderLookup.@NotNull Provider reg) {
		super.saveToNBT(tag, reg);

		if (controllerPos != null) {
			tag.putLong("nvlportalgates_cp", controllerPos.asLong());
		}
	}
}
