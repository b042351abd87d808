// Stand-in for Small Ships' SailDamage: a sail's state from its damage.
package com.talhanation.smallships.world.entity.ship.sail;

import com.talhanation.smallships.world.entity.ship.Ship;

public final class SailDamage {
    private SailDamage() {}

    public static State getState(Ship ship) {
        return ship.sailDamage >= 100 ? State.DESTROYED : ship.sailDamage > 0 ? State.DAMAGED : State.NONE;
    }

    public enum State { NONE, DAMAGED, DESTROYED }
}
