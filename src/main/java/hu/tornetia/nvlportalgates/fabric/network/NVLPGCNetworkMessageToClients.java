/*
 * Network payload from the server that carries a controller's position, name, stored coordinates,
 * storage data and gate state to clients. The codec encodes through writeToBuf and decodes through
 * the buffer constructor, so both must keep the same order: position, three strings, then the
 * state as an int.
 */
package hu.tornetia.nvlportalgates.fabric.network;

import hu.tornetia.nvlportalgates.fabric.components.data_classes.NVLGateStates;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record NVLPGCNetworkMessageToClients(class_2338 pos, String name, String storedCoordinates, String storageData, NVLGateStates state) implements class_8710 {

    public static final class_9139<class_2540, NVLPGCNetworkMessageToClients> CODEC = class_8710.method_56484((value,  buf) -> value.writeToBuf(buf), NVLPGCNetworkMessageToClients::new);

    public NVLPGCNetworkMessageToClients(class_2540 buf) {
        // The state travels as an int converted by NVLGateStates, so getFromInt must reverse
        // getAsInt.
        this(buf.method_10811(), buf.method_19772(), buf.method_19772(), buf.method_19772(), NVLGateStates.getFromInt(buf.readInt()));
    }

    private void writeToBuf(class_2540 buf) {
        buf.method_10807(pos);
        buf.method_10814(name);
        buf.method_10814(storedCoordinates);
        buf.method_10814(storageData);
        buf.method_53002(NVLGateStates.getAsInt(state));
    }

    /**
     * The client handler registers its receiver under this same ID, so payloads are routed by it.
     */
    public static final class_8710.class_9154<NVLPGCNetworkMessageToClients> ID =  class_8710.method_56483("nvlportalgatespgc_to_client");
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
