// Stand-in for Small Ships' SailModel: a ship's sail, drawn like a ship model.
package com.talhanation.smallships.client.model.sail;

import com.talhanation.smallships.client.model.ShipModel;
import com.talhanation.smallships.world.entity.ship.Ship;

import net.minecraft.client.model.geom.ModelPart;

public class SailModel extends ShipModel<Ship> {
    public SailModel(ModelPart root) { super(root); }
}
