// Stand-in for Minecraft's MenuConstructor.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    /** The player's inventory is not modelled. */
    ChestMenu createMenu(int containerId, Object inventory, Player player);
}
