// Stand-in for Small Ships' Bannerable ability.
package com.talhanation.smallships.world.entity.ship.abilities;

public interface Bannerable extends Ability {
}
