package com.renretra.farstride.mixin;

import com.renretra.farstride.Farstride;

import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(AbstractBoat.class)
public abstract class AbstractBoatMixin {
    /**
     * Replaces every 0.04f literal in controlBoat, not only the first.
     */
    @ModifyConstant(method = "controlBoat", constant = @Constant(floatValue = 0.04f))
    private float farstride$rowHarder(float original) {
        // Returns a fixed 1.5 times 0.04f and ignores the incoming value.
        return Farstride.BOAT_PUSH;
    }
}
