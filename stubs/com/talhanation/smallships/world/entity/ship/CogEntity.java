// Stand-in for Small Ships' cog: the plainest ship, with a sail and a banner.
package com.talhanation.smallships.world.entity.ship;

import com.talhanation.smallships.world.entity.ship.abilities.Bannerable;
import com.talhanation.smallships.world.entity.ship.abilities.Sailable;

import net.minecraft.world.level.Level;

public class CogEntity extends Ship implements Sailable, Bannerable {
    public CogEntity(Level level) { super(level); }
}
