// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    /**
     * Only four of Minecraft's attributes exist here, each held directly rather than registered.
     */
    public static final Holder<Attribute> STEP_HEIGHT = Holder.direct(new Attribute()),
        MOVEMENT_SPEED = Holder.direct(new Attribute()),
        JUMP_STRENGTH = Holder.direct(new Attribute()),
        MAX_HEALTH = Holder.direct(new Attribute());
}
