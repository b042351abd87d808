// Stand-in for Small Ships' Ship: a boat that a player boards by interacting with it.
package com.talhanation.smallships.world.entity.ship;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public abstract class Ship extends Boat {
    /** Sail damage from 0 to 100. */
    public float sailDamage;

    protected Ship(Level level) { super(level); }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return player.startRiding(this) ? InteractionResult.m_19078_(m_9236_().m_5776_()) : InteractionResult.PASS;
    }
}
