// Stand-in for Small Ships' ShipPartEntity: a hitbox that hands interaction to its ship.
package com.talhanation.smallships.world.entity.ship.hitbox;

import com.talhanation.smallships.world.entity.ship.Ship;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ShipPartEntity extends Entity {
    private final Ship parent;

    public ShipPartEntity(Level level, Ship parent) {
        super(level);
        this.parent = parent;
    }

    public Ship getParent() { return parent; }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return parent == null ? InteractionResult.PASS : parent.m_6096_(player, hand);
    }
}
