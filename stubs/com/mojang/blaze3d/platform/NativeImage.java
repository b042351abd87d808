// Stand-in for Minecraft's NativeImage: pixels in ABGR order.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int[] pixels;

    /**
     * Ignores clear and always starts zeroed; Minecraft leaves pixels uninitialized without clear.
     */
    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }
    public int getPixel(int x, int y) { return pixels[y * width + x]; }
}
