/*
 * Common block entity base that adds side-tagged logging, translated text lookup, and load and
 * save hooks for subclasses. Loading and saving first run the vanilla logic and then the subclass
 * hooks. The update tag is the full saved data from saveWithoutMetadata, so whatever a subclass
 * writes in saveToNBT also reaches clients.
 */
package hu.tornetia.nvlportalgates.neoforge.components.base_classes;

import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class NVLBlockEntity extends BlockEntity implements NVLInterfaceLogger {
    public NVLBlockEntity(BlockEntityType<?> beType, BlockPos pPos, BlockState pBlockState) {
        super(beType, pPos, pBlockState);
    }

    /**
     * Prefixes the message with C or S for a client or server level plus the position, such as "S
     * [1, 64, 2]:msg". Before a level is attached, the prefix is just "X".
     */
    protected void logSided(String msg){
        String s="X";
        if (level!=null){
            s=(level.isClientSide ? "C":"S")+" ["+worldPosition.toShortString()+"]";
        }
        logLine(s+":"+msg);
    }
    protected Component getLT(String key){
        // Looks the key up under the "be" group of the text helper.
        return NVLHelperTextUtils.getLTT("be",key);
    }

    /**
     * Hooks of the subclasses for their own data, called from loadAdditional and saveAdditional
     */
    protected void loadFromNBT(CompoundTag tag, HolderLookup.Provider reg) {
    }

    /**
     * Both hooks are empty by default, so a subclass with no data of its own need not override
     * either.
     */
    protected void saveToNBT(CompoundTag tag, HolderLookup.Provider reg) {
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider reg) {
        super.loadAdditional(tag, reg);
        // Super runs first, so the vanilla fields are restored before the hook reads the
        // subclass's own data.
        loadFromNBT(tag, reg);
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider reg) {
        super.saveAdditional(tag, reg);
        // The hook runs after vanilla saving, so subclass keys are added to the same tag that
        // getUpdateTag returns.
        saveToNBT(tag, reg);
    }

    /**
     * The update tag carries the saved data, so a client's copy learns the state
     */
    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.@NotNull Provider reg) {
        return saveWithoutMetadata(reg);
    }
}
