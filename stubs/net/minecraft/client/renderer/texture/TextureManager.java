// Stand-in for Minecraft's TextureManager: registered textures by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation location, DynamicTexture texture) {
        DynamicTexture old = textures.put(location, texture);
        if (old != null && old != texture) old.close();
    }

    public void m_118513_(ResourceLocation location) {
        DynamicTexture texture = textures.remove(location);
        if (texture != null) texture.close();
    }

    /**
     * Unregistered gives null here; Minecraft instead loads and registers a texture.
     */
    public DynamicTexture getTexture(ResourceLocation location) { return textures.get(location); }
}
