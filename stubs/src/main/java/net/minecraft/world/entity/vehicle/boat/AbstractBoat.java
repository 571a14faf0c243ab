// Stand-in for Minecraft's AbstractBoat.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class AbstractBoat extends Entity {
    private boolean inputUp;

    protected AbstractBoat(Level level) { super(level, "Boat", 1.375f, 0.5625f); }
    public void setInput(boolean up) { inputUp = up; }

    /**
     * This only adds the forward push, with no turning, reverse or friction as in Minecraft.
     */
    @Override
    public void tick() { controlBoat(); }

    private void controlBoat() {
        float push = 0.0F;
        if (inputUp) push += 0.04F;
        float yaw = getYRot() * Mth.DEG_TO_RAD;
        setDeltaMovement(getDeltaMovement().add(Mth.sin(-yaw) * push, 0.0, Mth.cos(yaw) * push));
    }
}
