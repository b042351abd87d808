// Stand-in for Small Ships' ship abilities: each is an ability of a ship.
package com.talhanation.smallships.world.entity.ship.abilities;

import com.talhanation.smallships.world.entity.ship.Ship;

public interface Ability {
    default Ship self() { return (Ship) this; }
}
