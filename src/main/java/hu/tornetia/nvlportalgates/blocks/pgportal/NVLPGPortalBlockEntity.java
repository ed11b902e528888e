/*
 * Block entity for the portal block that remembers one target block position, or null when none is
 * set. On save the target is written to NBT as a packed long under one key. On load it is read
 * back only when that key exists. The same key is added to the update tag, so a client copy sees
 * the target too.
 */
package hu.tornetia.nvlportalgates.blocks.pgportal;

import hu.tornetia.nvlportalgates.Setup.NVLBlockEntityRegistry;
import hu.tornetia.nvlportalgates.components.base_classes.NVLBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class NVLPGPortalBlockEntity extends NVLBlockEntity {

    /**
     * Stays null until setTarget is called or a load finds the key, and a null target writes
     * nothing, so the key is then absent.
     */
    private BlockPos targetPos=null;

    public NVLPGPortalBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(NVLBlockEntityRegistry.BE_PGPortal.get(), pPos, pBlockState);
    }

    public void setTarget(BlockPos p){targetPos=p;}
    public BlockPos getTarget(){return  targetPos;}

    @Override
    protected void loadAdditional(@NotNull CompoundTag pTag, HolderLookup.@NotNull Provider pRegistries) {
        super.loadAdditional(pTag,pRegistries);
        // Without the key, targetPos keeps its current value rather than being reset to null.
        if (pTag.contains("nvlportalgates_p")){
            targetPos=BlockPos.of(pTag.getLong("nvlportalgates_p"));
        }
    }
    @Override
    protected void saveAdditional (@NotNull CompoundTag pTag, HolderLookup.@NotNull Provider pRegistries) {
        super.saveAdditional(pTag,pRegistries);
        if (targetPos!=null){
            pTag.putLong("nvlportalgates_p",targetPos.asLong());
        }
    }
    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.@NotNull Provider pRegistries) {
        // Uses the same key and long encoding as saveAdditional, so the client's tag reads back in
        // the same format.
        CompoundTag result= super.getUpdateTag(pRegistries);
        if (targetPos!=null){
            result.putLong("nvlportalgates_p",targetPos.asLong());
        }
        return result;
    }
}
