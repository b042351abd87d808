// Stand-in for Mine Mine no Mi's world faction data: the crews.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;

public class FactionsWorldData {
    private static FactionsWorldData instance;
    private final List<Crew> crews = new ArrayList<>();

    /** Null while there is no world. */
    public static FactionsWorldData get() { return instance; }

    /** What loading a world does. */
    public static FactionsWorldData load() { return instance = new FactionsWorldData(); }

    public void addCrew(Crew crew) { crews.add(crew); }

    public Crew getCrewWithMember(UUID member) {
        return crews.stream().filter(crew -> crew.hasMember(member)).findFirst().orElse(null);
    }
}
