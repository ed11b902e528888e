/*
 * Shared ticker for block entities. getTickerHelper returns null on the client, so nothing ticks
 * there; on the server it returns a ticker that calls tick() on any block entity implementing this
 * interface.
 */
package hu.tornetia.nvlportalgates.neoforge.components.interfaces;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;

public interface NVLInterfaceTickableBlockEntity {

    void tick();

    static <T extends BlockEntity> BlockEntityTicker<T> getTickerHelper(Level pWorld) {
        return pWorld.isClientSide ? null : (world, pos, state, blockEntity) -> {
                if (blockEntity instanceof NVLInterfaceTickableBlockEntity tickableBlockEntity) {
                    tickableBlockEntity.tick();
                }
        };
    }

}
