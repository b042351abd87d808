// Stand-in for Mine Mine no Mi's Faction.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import net.minecraft.resources.ResourceLocation;

public class Faction {
    private final ResourceLocation registryName;

    public Faction(ResourceLocation registryName) { this.registryName = registryName; }

    public ResourceLocation getRegistryName() { return registryName; }
}
