// Stand-in for Mine Mine no Mi's texture locations.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.resources.ResourceLocation;

public final class ModResources {
    public static final ResourceLocation PIRATE_ICON = icon("pirate");
    public static final ResourceLocation MARINE_ICON = icon("marine");
    public static final ResourceLocation REVOLUTIONARY_ARMY_ICON = icon("revolutionary_army");
    public static final ResourceLocation WORLD_GOV_ICON = icon("world_government");
    public static final ResourceLocation BOUNTY_HUNTER_ICON = icon("bounty_hunter");
    public static final ResourceLocation KAIROSEKI_BLOCK = new ResourceLocation("mineminenomi", "textures/block/kairoseki.png");

    private ModResources() {}

    private static ResourceLocation icon(String faction) { return new ResourceLocation("mineminenomi", "textures/gui/icons/" + faction + ".png"); }
}
