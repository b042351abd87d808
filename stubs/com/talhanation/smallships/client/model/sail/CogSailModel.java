// Stand-in for Small Ships' cog sail: a set sail stage, a hidden stage and a rope.
package com.talhanation.smallships.client.model.sail;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public class CogSailModel extends SailModel {
    private final ModelPart CogSail;

    public CogSailModel() { this(sail()); }

    private CogSailModel(ModelPart root) {
        super(root);
        this.CogSail = root;
    }

    private static ModelPart sail() {
        ModelPart hidden = new ModelPart(List.of(new ModelPart.Cube(-16, -40, 0, 16, -24, 1)), Map.of());
        hidden.f_104207_ = false;
        return new ModelPart(List.of(), Map.of(
                "sail_1", new ModelPart(List.of(new ModelPart.Cube(-16, -40, 0, 16, -8, 1)), Map.of()),
                "sail_2", hidden,
                "rope", new ModelPart(List.of(new ModelPart.Cube(-16, -40, 0, 16, -39, 0.5F)), Map.of())));
    }
}
