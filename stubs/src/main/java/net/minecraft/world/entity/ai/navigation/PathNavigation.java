// Stand-in for Minecraft's PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    private final LivingEntity mob;
    private Entity target;
    private double speed;

    public PathNavigation(LivingEntity mob) { this.mob = mob; }

    /**
     * This always returns true, unlike Minecraft, which returns false when no path is found.
     */
    public boolean moveTo(Entity target, double speed) { this.target = target; this.speed = speed; return true; }

    public void stop() { target = null; }

    /** Straight at the target. */
    public void tick() {
        if (target == null) return;
        double dx = target.getX() - mob.getX(), dz = target.getZ() - mob.getZ();
        double gap = Math.sqrt(dx * dx + dz * dz);
        double step = Math.min(gap, speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        if (gap > 0) mob.setPos(mob.getX() + dx / gap * step, mob.getY(), mob.getZ() + dz / gap * step);
    }
}
