/*
 * Chooses the flag texture for a claimed ship. Ships in a faction get that faction's icon, while
 * pirate or faction-less ships with stored Jolly Roger data get a texture generated from that
 * data. Generated textures are registered with the texture manager and cached per ship UUID,
 * together with the string form of the data they came from, so a texture is rebuilt only when that
 * data changes. invalidate and clear release registered textures and drop cache entries.
 */
package net.galrator.ships.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.talhanation.smallships.world.entity.ship.Ship;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.galrator.ships.BooneModMain;
import net.galrator.ships.ownership.ShipOwnership;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.crew.JollyRoger;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModResources;

public final class JollyRogerTextureCache {
    private record CachedTexture(String signature, ResourceLocation location) {}
    private static final Map<UUID, CachedTexture> CACHE = new HashMap<>();
    private JollyRogerTextureCache() {}

    @Nullable
    public static ResourceLocation get(Ship ship) {
        if (!ShipOwnership.isClaimed(ship)) return null;
        ResourceLocation faction = ShipOwnership.getFactionId(ship);
        // Without a faction, a custom flag is used only if the ship has one; otherwise nothing is
        // drawn.
        if (faction == null) return ShipOwnership.hasJollyRoger(ship) ? getCustomJollyRoger(ship) : null;
        if (faction.equals(ModFactions.PIRATE.get().getRegistryName())) {
            if (ShipOwnership.hasJollyRoger(ship)) {
                ResourceLocation custom = getCustomJollyRoger(ship);
                if (custom != null) return custom;
            }
            // Pirates fall back to the stock pirate icon when custom data is absent or empty, or
            // cannot be built into an image.
            return ModResources.PIRATE_ICON;
        }
        if (faction.equals(ModFactions.MARINE.get().getRegistryName())) return ModResources.MARINE_ICON;
        if (faction.equals(ModFactions.REVOLUTIONARY_ARMY.get().getRegistryName())) return ModResources.REVOLUTIONARY_ARMY_ICON;
        if (faction.equals(ModFactions.WORLD_GOVERNMENT.get().getRegistryName())) return ModResources.WORLD_GOV_ICON;
        if (faction.equals(ModFactions.BOUNTY_HUNTER.get().getRegistryName())) return ModResources.BOUNTY_HUNTER_ICON;
        return null;
    }

    @Nullable
    private static ResourceLocation getCustomJollyRoger(Ship ship) {
        CompoundTag data = ShipOwnership.getJollyRoger(ship);
        if (data.m_128456_()) return null;
        UUID shipUUID = ship.m_20148_();
        // The tag's string form acts as the cache signature, so any change to the stored flag data
        // gives a different signature and forces a rebuild.
        String signature = data.toString();
        CachedTexture existing = CACHE.get(shipUUID);
        if (existing != null && existing.signature().equals(signature)) return existing.location();
        try {
            JollyRoger roger = new JollyRoger();
            roger.read(data);
            BufferedImage buffered = roger.getAsBufferedImage().orElse(null);
            if (buffered == null) return null;
            NativeImage image = convert(buffered);
            // Each ship gets one location, named from its UUID with the dashes stripped, so a
            // rebuilt texture reuses the same name.
            ResourceLocation location = new ResourceLocation(BooneModMain.MODID, "jolly_rogers/" + shipUUID.toString().replace("-", ""));
            TextureManager manager = Minecraft.m_91087_().m_91097_();
            // The previous texture is released first because the new one takes the same location.
            if (existing != null) { manager.m_118513_(existing.location()); CACHE.remove(shipUUID); }
            DynamicTexture texture = new DynamicTexture(image);
            manager.m_118495_(location, texture);
            CACHE.put(shipUUID, new CachedTexture(signature, location));
            return location;
        } catch (Exception exception) {
            BooneModMain.LOGGER.error("Could not generate Jolly Roger for ship {}", shipUUID, exception);
            return null;
        }
    }

    private static NativeImage convert(BufferedImage source) {
        NativeImage result = new NativeImage(source.getWidth(), source.getHeight(), true);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int argb = source.getRGB(x, y);
                int alpha = (argb >>> 24) & 0xFF, red = (argb >>> 16) & 0xFF, green = (argb >>> 8) & 0xFF, blue = argb & 0xFF;
                // Repacks the ARGB value from getRGB into ABGR order by swapping red and blue; for
                // example, opaque red 0xFFFF0000 becomes 0xFF0000FF.
                int abgr = (alpha << 24) | (blue << 16) | (green << 8) | red;
                result.m_84988_(x, y, abgr);
            }
        }
        return result;
    }

    /**
     * Releases one ship's texture from the texture manager; a UUID with no cache entry is ignored.
     */
    public static void invalidate(UUID shipUUID) {
        CachedTexture cached = CACHE.remove(shipUUID);
        if (cached != null) Minecraft.m_91087_().m_91097_().m_118513_(cached.location());
    }

    public static void clear() {
        TextureManager manager = Minecraft.m_91087_().m_91097_();
        for (CachedTexture cached : CACHE.values()) manager.m_118513_(cached.location());
        CACHE.clear();
    }
}
