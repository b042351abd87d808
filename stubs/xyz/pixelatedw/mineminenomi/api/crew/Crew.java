// Stand-in for Mine Mine no Mi's Crew: a name, a flag and members.
package xyz.pixelatedw.mineminenomi.api.crew;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Crew {
    private final String name;
    private final JollyRoger jollyRoger;
    private final Set<UUID> members = new HashSet<>();

    public Crew(String name, JollyRoger jollyRoger) {
        this.name = name;
        this.jollyRoger = jollyRoger;
    }

    public String getName() { return name; }
    public JollyRoger getJollyRoger() { return jollyRoger; }
    public void addMember(UUID member) { members.add(member); }
    public boolean hasMember(UUID member) { return members.contains(member); }
}
