// Stand-in for Fabric API's UseEntityCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

@FunctionalInterface
public interface UseEntityCallback {
    /**
     * As for UseBlockCallback, no listener gives null here and PASS in Fabric API; hit is an
     * EntityHitResult there.
     */
    Event<UseEntityCallback> EVENT = new Event<>(UseEntityCallback.class);

    InteractionResult interact(Player player, Level level, InteractionHand hand, Entity entity, Object hit);
}
