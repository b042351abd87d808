// Stand-in for Mine Mine no Mi's coating capability: present for boats.
package xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.Boat;

public final class KairosekiCoatingCapability {
    private static final Map<Entity, IKairosekiCoating> COATINGS = new WeakHashMap<>();

    private KairosekiCoatingCapability() {}

    public static Optional<IKairosekiCoating> get(Entity entity) {
        return entity instanceof Boat ? Optional.of(COATINGS.computeIfAbsent(entity, key -> new Coating())) : Optional.empty();
    }

    private static final class Coating implements IKairosekiCoating {
        private int level;

        public int getCoatingLevel() { return level; }
        public void setCoatingLevel(int level) { this.level = level; }
    }
}
