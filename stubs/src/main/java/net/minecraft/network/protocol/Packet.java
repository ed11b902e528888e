/* Stand-in for Minecraft's Packet: only the type the mod's update-packet hook names. */
package net.minecraft.network.protocol;

public interface Packet<T> {
}
