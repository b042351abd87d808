// Stand-in for Minecraft's client: its level and texture manager.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The client's level; null before a world is joined. */
    public Level f_91073_;
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft m_91087_() { return INSTANCE; }
    public TextureManager m_91097_() { return textureManager; }
}
