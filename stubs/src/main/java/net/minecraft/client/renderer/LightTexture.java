/* Stand-in for Minecraft's LightTexture: only the packed full-brightness light value. */
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;
}
