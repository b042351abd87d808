package net.galrator.ships.ownership;

import com.talhanation.smallships.world.entity.ship.Ship;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;
import xyz.pixelatedw.mineminenomi.init.ModFactions;

/**
 * Tracks the owner and flag of each ship, which is persisted onto the ship's
 * own {@code persistentData} tag.
 */
public final class ShipOwnership {

    public static final String KEY = "MMNMShipsOwnership";

    private static final String OWNER = "Owner";
    private static final String FACTION = "Faction";
    private static final String CREW_NAME = "CrewName";
    private static final String JOLLY_ROGER = "JollyRoger";

    private ShipOwnership() {
    }

    public static boolean isClaimed(Ship ship) {
        return getData(ship).m_128403_(OWNER);
    }

    /**
     * Claims the ship for the given player, recording their faction and (if applicable)
     * their crew name and Jolly Roger flag.
     *
     * @return true if the player took ownership, false on the client or if the ship was already claimed
     */
    public static boolean claim(Ship ship, ServerPlayer player) {
        // Ownership is only written on the server. The first claim wins and a claimed ship is
        // never overwritten here.
        if (ship.m_9236_().f_46443_ || isClaimed(ship)) {
            return false;
        }

        CompoundTag ownership = new CompoundTag();
        ownership.m_128362_(OWNER, player.m_20148_());

        // A player without stats or faction still claims the ship, with no faction recorded.
        Faction faction = EntityStatsCapability.get(player).flatMap(IEntityStats::getFaction).orElse(null);
        recordFaction(ownership, player, faction);

        ship.getPersistentData().m_128365_(KEY, ownership);
        return true;
    }

    @Nullable
    public static UUID getOwner(Ship ship) {
        CompoundTag ownership = getData(ship);
        return ownership.m_128403_(OWNER) ? ownership.m_128342_(OWNER) : null;
    }

    /** Whether the given player owns the ship. Unclaimed ships have no owner. */
    public static boolean isOwner(Ship ship, ServerPlayer player) {
        UUID owner = getOwner(ship);
        return owner != null && owner.equals(player.m_20148_());
    }

    /** The owner's faction, or null if the ship is not tied to one. */
    @Nullable
    public static ResourceLocation getFactionId(Ship ship) {
        String raw = getData(ship).m_128461_(FACTION);
        // An absent faction reads as an empty string, which maps to null.
        return raw.isEmpty() ? null : ResourceLocation.m_135820_(raw);
    }

    public static boolean hasFaction(Ship ship) {
        return getFactionId(ship) != null;
    }

    /** The recorded crew name of the owner, or empty if none is recorded. */
    public static String getCrewName(Ship ship) {
        return getData(ship).m_128461_(CREW_NAME);
    }

    /** Whether a Jolly Roger is recorded for the ship. */
    public static boolean hasJollyRoger(Ship ship) {
        // Type 10 is the NBT compound tag id, so a non-compound value under this key counts as no
        // flag.
        return getData(ship).m_128425_(JOLLY_ROGER, 10);
    }

    public static CompoundTag getJollyRoger(Ship ship) {
        // Returns a copy, so edits by callers do not change the stored flag. A missing flag yields
        // an empty tag.
        return getData(ship).m_128469_(JOLLY_ROGER).m_6426_();
    }

    /**
     * Always returns a copy or a new empty tag. Changes persist only when written back under KEY.
     */
    public static CompoundTag getData(Ship ship) {
        CompoundTag persistent = ship.getPersistentData();
        if (!persistent.m_128425_(KEY, 10)) {
            return new CompoundTag();
        }
        return persistent.m_128469_(KEY).m_6426_();
    }

    /** Applies ownership data synced from the server onto the client copy of the ship. */
    public static void applyClientData(Ship ship, CompoundTag ownership) {
        // Copies the packet tag so the ship does not share it with the packet.
        ship.getPersistentData().m_128365_(KEY, ownership.m_6426_());
    }

    public static void clearOwnership(Ship ship) {
        if (!ship.m_9236_().f_46443_) {
            ship.getPersistentData().m_128473_(KEY);
        }
    }

    /**
     * Re-resolves the faction, crew name and Jolly Roger of an owned ship from the given player.
     *
     * @return true if the ship was owned and its flag was updated
     */
    public static boolean updateFlag(Ship ship, ServerPlayer player) {
        if (ship.m_9236_().f_46443_) {
            return false;
        }

        CompoundTag ownership = getData(ship);
        if (!ownership.m_128403_(OWNER)) {
            return false;
        }

        // Old values are removed first so that a player who left a faction or crew leaves none
        // behind. The owner is kept.
        ownership.m_128473_(FACTION);
        ownership.m_128473_(CREW_NAME);
        ownership.m_128473_(JOLLY_ROGER);
        // If the player has no stats capability, the ship keeps only its owner.
        EntityStatsCapability.get(player)
                .ifPresent(stats -> recordFaction(ownership, player, stats.getFaction().orElse(null)));
        ship.getPersistentData().m_128365_(KEY, ownership);
        return true;
    }

    private static void recordFaction(CompoundTag ownership, ServerPlayer player, @Nullable Faction faction) {
        if (faction != null && faction.getRegistryName() != null) {
            ownership.m_128359_(FACTION, faction.getRegistryName().toString());
        }

        // Crew name and flag are recorded only for pirates who belong to a crew. The flag is
        // stored only when the crew has one.
        if (faction == ModFactions.PIRATE.get()) {
            FactionsWorldData worldData = FactionsWorldData.get();
            Crew crew = worldData == null ? null : worldData.getCrewWithMember(player.m_20148_());
            if (crew != null) {
                ownership.m_128359_(CREW_NAME, crew.getName());
                if (crew.getJollyRoger() != null) {
                    ownership.m_128365_(JOLLY_ROGER, crew.getJollyRoger().write().m_6426_());
                }
            }
        }
    }
}
