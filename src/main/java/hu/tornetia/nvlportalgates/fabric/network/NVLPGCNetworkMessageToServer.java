/*
 * Payload a client sends to the server with a position, a command string and a name. Encoding and
 * decoding go through writeToBuf and the buffer constructor in the order position, command, name,
 * and the two must stay aligned.
 */
package hu.tornetia.nvlportalgates.fabric.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record NVLPGCNetworkMessageToServer(class_2338 pos, String command, String name) implements class_8710 {

    public static final class_9139<class_2540, NVLPGCNetworkMessageToServer> CODEC = class_8710.method_56484((value, buf) -> value.writeToBuf(buf), NVLPGCNetworkMessageToServer::new);

    public NVLPGCNetworkMessageToServer(class_2540 buf) {
        this(buf.method_10811(), buf.method_19772(), buf.method_19772());
    }

    private void writeToBuf(class_2540 buf) {
        buf.method_10807(pos);
        buf.method_10814(command);
        buf.method_10814(name);
    }

    /**
     * The server handler registers its receiver under this ID.
     */
    public static final class_8710.class_9154<NVLPGCNetworkMessageToServer> ID =  class_8710.method_56483("nvlportalgatespgc_to_server");
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
