// Stand-in for Mine Mine no Mi's factions.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;

public final class ModFactions {
    public static final Supplier<Faction> PIRATE = of("pirate");
    public static final Supplier<Faction> MARINE = of("marine");
    public static final Supplier<Faction> REVOLUTIONARY_ARMY = of("revolutionary_army");
    public static final Supplier<Faction> WORLD_GOVERNMENT = of("world_government");
    public static final Supplier<Faction> BOUNTY_HUNTER = of("bounty_hunter");

    private ModFactions() {}

    private static Supplier<Faction> of(String id) {
        Faction faction = new Faction(new ResourceLocation("mineminenomi", id));
        return () -> faction;
    }
}
