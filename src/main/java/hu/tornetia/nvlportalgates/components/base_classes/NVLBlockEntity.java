package hu.tornetia.nvlportalgates.components.base_classes;

import hu.tornetia.nvlportalgates.components.interfaces.NVLInterfaceLogger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class NVLBlockEntity extends BlockEntity implements NVLInterfaceLogger {
    public NVLBlockEntity(BlockEntityType<?> beType, BlockPos pPos, BlockState pBlockState) {
        super(beType, pPos, pBlockState);
    }

    protected void logSided(String msg){
        String s="X";
        if (level!=null){
            s=(level.isClientSide ? "C":"S")+" ["+worldPosition.toShortString()+"]";
        }
        logLine(s+":"+msg);
    }
    protected Component getLT(String key){
        return getLTT("be",key);
    }
}
