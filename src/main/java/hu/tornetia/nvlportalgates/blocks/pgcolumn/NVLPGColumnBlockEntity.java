/*
 * Block entity that records which controller, if any, the column belongs to, and mirrors that link
 * in the block's PGSTATE. Setting a controller moves the block to INACTIVE, clearing it returns
 * the block to NORMAL, and openGate switches between ACTIVE and INACTIVE; these state changes
 * happen only on the server. The controller position is saved, loaded and sent to clients under
 * one packed-long tag. validate drops the link when no controller block entity is found at that
 * position.
 */
package hu.tornetia.nvlportalgates.blocks.pgcolumn;

import hu.tornetia.nvlportalgates.Setup.NVLBlockEntityRegistry;
import hu.tornetia.nvlportalgates.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.components.base_classes.NVLBlockEntity;
import hu.tornetia.nvlportalgates.components.data_classes.NVLGateStates;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class NVLPGColumnBlockEntity extends NVLBlockEntity {

  /**
   * Null means the column is unlinked, and hasController, breakNotify and validate all depend on
   * that.
   */
  private BlockPos controllerPos;

  public NVLPGColumnBlockEntity(BlockPos pos, BlockState blockState) {
    super(NVLBlockEntityRegistry.BE_PGColumn.get(), pos, blockState);
    controllerPos = null;
  }

  public void setController(BlockPos position) {
    controllerPos = position;
    // Linking always resets the state to INACTIVE, even if the gate was ACTIVE.
    if (null != level &&
            !level.isClientSide) {
      NVLPGColumnBlock.setState(level, worldPosition, NVLGateStates.INACTIVE);
    }
  }

  public void clearController() {
    controllerPos = null;
    if (null != level &&
            !level.isClientSide) {
      NVLPGColumnBlock.setState(level, worldPosition, NVLGateStates.NORMAL);
    }
  }

  public boolean hasController() {
    return null != controllerPos;
  }

  public void setState(@NotNull NVLGateStates newState) {
    if (null != level) {
      NVLPGColumnBlock.setState(level, worldPosition, newState);
    }
  }


  /**
   * Called by the block just before it is destroyed so the controller can react; it does nothing
   * for an unlinked column.
   */
  public void breakNotify() {
    if (null == controllerPos) return;
    if (null == level) return;
    BlockEntity be = level.getBlockEntity(controllerPos);
    // If the stored position holds something other than a controller, the break is silently
    // ignored.
    if (be instanceof NVLPGControllerBlockEntity bee) {
      bee.columnBroke();
    }
  }

  /**
   * true gives ACTIVE and false gives INACTIVE; NORMAL is reached only through clearController or
   * setState.
   */
  public void openGate(boolean state) {
    if (null == level) return;
    if (!level.isClientSide) {
      NVLPGColumnBlock.setState(level, worldPosition, state ? NVLGateStates.ACTIVE : NVLGateStates.INACTIVE);
    }
  }

  @Override
  protected void loadAdditional(@NotNull CompoundTag pTag, HolderLookup.@NotNull Provider pRegistries) {
    super.loadAdditional(pTag, pRegistries);
    // A tag without the key, such as one saved while unlinked, leaves the column unlinked.
    if (pTag.contains("nvlportalgates_cp")) {
      controllerPos = BlockPos.of(pTag.getLong("nvlportalgates_cp"));
    } else {
      controllerPos = null;
    }
  }

  @Override
  protected void saveAdditional(@NotNull CompoundTag pTag, HolderLookup.@NotNull Provider pRegistries) {
    super.saveAdditional(pTag, pRegistries);
    if (null != controllerPos) {
      pTag.putLong("nvlportalgates_cp", controllerPos.asLong());
    }
  }

  @Override
  public @NotNull CompoundTag getUpdateTag(HolderLookup.@NotNull Provider pRegistries) {
    CompoundTag tag = super.getUpdateTag(pRegistries);
    // The controller position is added to the update tag so the client copy also knows it.
    if (null != controllerPos) {
      tag.putLong("nvlportalgates_cp", controllerPos.asLong());
    }
    return tag;
  }

  public void validate() {
    if (null != level &&
            null != controllerPos) {
      // Any position without a controller block entity, including an empty or replaced block,
      // clears the link and resets the state to NORMAL.
      BlockEntity be = level.getExistingBlockEntity(controllerPos);
      if (!(be instanceof NVLPGControllerBlockEntity)) {
        clearController();
      }
    }
  }

}
