// Stand-in for Mine Mine no Mi's player stats: the faction.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Optional;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;

public interface IEntityStats {
    Optional<Faction> getFaction();
    void setFaction(Faction faction);
}
