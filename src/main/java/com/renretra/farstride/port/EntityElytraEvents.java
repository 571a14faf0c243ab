/*
 * Lets registered listeners decide whether a living entity uses a custom elytra, by polling every
 * listener held in the shared CUSTOM event.
 */
package com.renretra.farstride.port;

import net.minecraft.world.entity.LivingEntity;

public final class EntityElytraEvents {
    public static final Event<Custom> CUSTOM = new Event<>();

    public static boolean custom(LivingEntity entity, boolean tick) {
        for (Custom l : CUSTOM.all()) {
            // The first listener returning true ends the loop, and later ones are skipped; with no
            // listeners, the result is false.
            if (l.useCustomElytra(entity, tick)) {
                return true;
            }
        }
        return false;
    }

    public interface Custom {
        boolean useCustomElytra(LivingEntity entity, boolean tick);
    }
}
