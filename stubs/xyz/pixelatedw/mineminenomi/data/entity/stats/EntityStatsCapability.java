// Stand-in for Mine Mine no Mi's stats capability: present for players.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;

public final class EntityStatsCapability {
    private static final Map<Entity, IEntityStats> STATS = new WeakHashMap<>();

    private EntityStatsCapability() {}

    public static Optional<IEntityStats> get(Entity entity) {
        return entity instanceof Player ? Optional.of(STATS.computeIfAbsent(entity, key -> new Stats())) : Optional.empty();
    }

    private static final class Stats implements IEntityStats {
        private Faction faction;

        public Optional<Faction> getFaction() { return Optional.ofNullable(faction); }
        public void setFaction(Faction faction) { this.faction = faction; }
    }
}
