// Stand-in for Small Ships' Sailable ability.
package com.talhanation.smallships.world.entity.ship.abilities;

public interface Sailable extends Ability {
}
