/* Stand-in for FML's SidedThreadGroups: the client and server thread groups. */
package net.neoforged.fml.util.thread;

public class SidedThreadGroups {
    public static final SidedThreadGroup CLIENT = new SidedThreadGroup("CLIENT");
    public static final SidedThreadGroup SERVER = new SidedThreadGroup("SERVER");
}
