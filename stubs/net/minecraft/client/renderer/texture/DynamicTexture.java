// Stand-in for Minecraft's DynamicTexture: an image held until closed.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    /** Null once closed. */
    public NativeImage getPixels() { return pixels; }
    /**
     * This stub only drops the image. Minecraft's close also closes the image and releases the
     * texture id.
     */
    public void close() { pixels = null; }
}
