/* Stand-in for Minecraft's HolderLookup: only the Provider type that NBT load/save hooks receive. */
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
