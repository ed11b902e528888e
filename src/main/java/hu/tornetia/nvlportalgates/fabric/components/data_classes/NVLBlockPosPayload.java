/*
 * Record payload that carries one class_2338 position and is identified by the ID built from
 * NVLConfig.GetRL("block_pos"). PACKET_CODEC handles the pos component through
 * class_2338.field_48404 and rebuilds the record through its constructor, and method_56479 returns
 * the shared ID.
 */
package hu.tornetia.nvlportalgates.fabric.components.data_classes;

import hu.tornetia.nvlportalgates.fabric.setup.NVLConfig;

import net.minecraft.class_2338;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record NVLBlockPosPayload (class_2338 pos) implements class_8710
{
    private static final class_8710.class_9154<NVLBlockPosPayload> ID = new class_8710.class_9154<>(NVLConfig.GetRL("block_pos"));

    public static final class_9139<class_9129, NVLBlockPosPayload> PACKET_CODEC = class_9139.method_56434(class_2338.field_48404,
            NVLBlockPosPayload::pos, NVLBlockPosPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
