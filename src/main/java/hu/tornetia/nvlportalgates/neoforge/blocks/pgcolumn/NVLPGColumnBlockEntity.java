/*
 * Block entity of a gate column that remembers which controller, if any, it belongs to. It mirrors
 * that link into the block's pg_state: bound means INACTIVE or ACTIVE, unbound means NORMAL. The
 * link is saved in NBT, and validate drops it when no controller entity remains at the stored
 * position.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcolumn;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class NVLPGColumnBlockEntity extends NVLBlockEntity {

    /**
     * Null when the column isn't bound to a controller.
     */
    private BlockPos controllerPos;

    public NVLPGColumnBlockEntity(BlockPos pos, BlockState blockState) {
        super(NVLBlockEntityRegistry.BE_PG_COLUMN.get(), pos, blockState);
        controllerPos = null;
    }

    /**
     * The position is stored on both sides, but the block state changes only on the server.
     */
    public void setController(BlockPos p) {
        controllerPos = p;
        if ( (level != null) && !level.isClientSide ) {
            NVLPGColumnBlock.setState(level, worldPosition, NVLGateStates.INACTIVE);
        }
    }

    public void clearController() {
        controllerPos = null;
        if ( (level != null) && !level.isClientSide ) {
            NVLPGColumnBlock.setState(level, worldPosition, NVLGateStates.NORMAL);
        }
    }

    /**
     * Returns true when a controller is set.
     */
    public boolean hasController() {
        return controllerPos != null;
    }

    public void setState(NVLGateStates state) {
        if (level != null) {
            NVLPGColumnBlock.setState(level, worldPosition, state);
        }
    }

    /**
     * Does nothing when the column is unbound or the stored position no longer holds a controller
     * entity.
     */
    public void breakNotify() {
        if ( (controllerPos != null) && (level != null) ) {
            if (level.getBlockEntity(controllerPos) instanceof NVLPGControllerBlockEntity cbe) {
                cbe.columnBroke();
            }
        }
    }

    public void openGate(boolean b) {
        if (  (level != null) && !level.isClientSide ) {
            NVLPGColumnBlock.setState(level, worldPosition, b ? NVLGateStates.ACTIVE : NVLGateStates.INACTIVE);
        }
    }

    /**
     * When the stored position holds no controller entity, the link is cleared and the block
     * returns to NORMAL.
     */
    public void validate() {
        if ( (level != null) && (controllerPos != null) ) {
            if (!(level.getBlockEntity(controllerPos) instanceof NVLPGControllerBlockEntity)) {
                clearController();
            }
        }
    }

    @Override
    protected void loadFromNBT(CompoundTag nbt, HolderLookup.Provider reg) {
        super.loadFromNBT(nbt, reg);
        // A missing key means unbound; the position is packed into one long with BlockPos.asLong.
        if (nbt.contains("nvlportalgates_cp")) {
            controllerPos = BlockPos.of(nbt.getLong("nvlportalgates_cp"));
        } else {
            controllerPos = null;
        }
    }

    @Override
    protected void saveToNBT(CompoundTag nbt, HolderLookup.Provider reg) {
        super.saveToNBT(nbt, reg);
        // An unbound column writes no key, which loads back as null.
        if ( controllerPos != null ) nbt.putLong("nvlportalgates_cp", controllerPos.asLong());
    }
}
