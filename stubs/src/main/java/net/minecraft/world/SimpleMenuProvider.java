// Stand-in for Minecraft's SimpleMenuProvider.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuConstructor;

public class SimpleMenuProvider implements MenuConstructor {
    private final MenuConstructor menuConstructor;

    /**
     * The title is dropped; Minecraft keeps it as the display name.
     */
    public SimpleMenuProvider(MenuConstructor menuConstructor, Component title) { this.menuConstructor = menuConstructor; }

    @Override
    public ChestMenu createMenu(int containerId, Object inventory, Player player) {
        return menuConstructor.createMenu(containerId, inventory, player);
    }
}
