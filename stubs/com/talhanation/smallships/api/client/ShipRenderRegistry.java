// Stand-in for Small Ships' ShipRenderRegistry: the sail model of each ship class.
package com.talhanation.smallships.api.client;

import com.talhanation.smallships.client.model.sail.CogSailModel;
import com.talhanation.smallships.client.model.sail.SailModel;
import com.talhanation.smallships.world.entity.ship.CogEntity;

import java.util.HashMap;
import java.util.Map;

public final class ShipRenderRegistry {
    private static final Map<Class<?>, SailModel> SAILS = new HashMap<>(Map.of(CogEntity.class, new CogSailModel()));

    private ShipRenderRegistry() {}

    public static SailModel getSail(Class<?> shipClass) { return SAILS.get(shipClass); }
}
