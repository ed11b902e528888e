/* Stand-in for Minecraft's SectionPos: only the block-to-section coordinate shift. */
package net.minecraft.core;

public class SectionPos {
    public static int blockToSectionCoord(int c) {
        return c >> 4;
    }
}
