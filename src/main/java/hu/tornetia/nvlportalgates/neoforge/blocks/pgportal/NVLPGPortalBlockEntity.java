/*
 * Stores one optional target block position for a portal block and keeps it across saves and
 * client sync. The position is written under the key "nvlportalgates_p" as a packed long both in
 * saved data and in the update tag, and is read back from that key on load. Other code sets and
 * reads the target through setTarget and getTarget.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgportal;

import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Portal block entity that contains the location of the target portal block
 */
public class NVLPGPortalBlockEntity extends NVLBlockEntity {
    /**
     * Null means no target has been linked; every save path checks for null and then writes no
     * key.
     */
    private BlockPos targetPos = null;

    public NVLPGPortalBlockEntity(BlockPos pos, BlockState state) {
        super(NVLBlockEntityRegistry.BE_PG_PORTAL.get(), pos, state);
    }

    public NVLPGPortalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }


    /**
     * Sets the target position
     *
     * @param position Target position
     */
    public void setTarget(BlockPos position) {
        this.targetPos = position;
    }

    /**
     * Gets the target position
     *
     * @return Target position, or null if not set
     */
    public BlockPos getTarget() {
        return targetPos;
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag pTag, HolderLookup.@NotNull Provider pRegistries) {
        super.loadAdditional(pTag, pRegistries);
        // When the key is absent the field keeps its current value, which is null for a freshly
        // created entity.
        if (pTag.contains("nvlportalgates_p")) {
            // BlockPos.of reverses asLong, so a position saved as a long restores the same x, y
            // and z.
            this.targetPos = BlockPos.of(pTag.getLong("nvlportalgates_p"));
        }
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag pTag, HolderLookup.@NotNull Provider pRegistries) {
        super.saveAdditional(pTag, pRegistries);
        // Skipping the key when the target is null is what makes a later load leave the target
        // unset.
        if (this.targetPos != null) {
            pTag.putLong("nvlportalgates_p", targetPos.asLong());
        }
    }


    @NotNull
    @Override
    public CompoundTag getUpdateTag(HolderLookup.@NotNull Provider pRegistries) {
        // The update tag is what clients receive when the chunk loads, so adding the target here
        // lets the client side read the same position as the server.
        final CompoundTag tag = super.getUpdateTag(pRegistries);
        if (this.targetPos != null) {
            tag.putLong("nvlportalgates_p", targetPos.asLong());
        }
        return tag;
    }


}
