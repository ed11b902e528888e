/*
 * Block entity for a portal block that holds one target position; makeGate sets it through
 * setTarget, and other code reads it through getTarget. The target is written as a packed long
 * under the same key to saved data and to the client update tag, and it is read back on load. As a
 * result it survives reloads and reaches clients.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgportal;

import hu.tornetia.nvlportalgates.forge.components.base_classes.NVLBlockEntity;
import hu.tornetia.nvlportalgates.forge.setup.NVLBlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class NVLPGPortalBlockEntity extends NVLBlockEntity {
    /**
     * Stays null until a target is set, and a null target is left out of both saved and synced
     * tags.
     */
    private BlockPos targetPos=null;

    public NVLPGPortalBlockEntity(BlockPos pos,BlockState state) {
        super(NVLBlockEntityRegistry.BE_PG_PORTAL.get(),pos,state);
    }

    /**
     * Lets subclasses such as the inter portal entity supply their own registered type.
     */
    public NVLPGPortalBlockEntity(BlockEntityType<?> type,BlockPos pos,BlockState state) {
        super(type,pos,state);
    }

    public void setTarget(BlockPos position) {
        targetPos=position;
    }

    public BlockPos getTarget() {
        return targetPos;
    }

    /*
        Load/Save
     */

    @Override
    protected void loadAdditional(@NotNull CompoundTag pTag,HolderLookup.@NotNull Provider pRegistries) {
        super.loadAdditional(pTag,pRegistries);
        // A missing key leaves targetPos unchanged, which is null for a fresh entity.
        if(pTag.contains("nvlportalgates_p")) {
            targetPos=BlockPos.of(pTag.getLong("nvlportalgates_p"));
        }
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag pTag,HolderLookup.@NotNull Provider pRegistries) {
        super.saveAdditional(pTag,pRegistries);
        if(targetPos!=null) {
            pTag.putLong("nvlportalgates_p",targetPos.asLong());
        }
    }

    // Client synch functions
    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.@NotNull Provider pRegistries) {
        final var tag=super.getUpdateTag(pRegistries);
        if(targetPos!=null) {
            tag.putLong("nvlportalgates_p",targetPos.asLong());
        }
        return tag;
    }
}
