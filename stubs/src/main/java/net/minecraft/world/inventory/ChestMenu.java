// Stand-in for Minecraft's ChestMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ChestMenu {
    private final SimpleContainer container;

    private ChestMenu(SimpleContainer container) { this.container = container; }

    /**
     * containerId and inventory are ignored here; Minecraft builds the menu's slots from both.
     */
    public static ChestMenu threeRows(int containerId, Object inventory, SimpleContainer container) {
        return new ChestMenu(container);
    }

    public SimpleContainer getContainer() { return container; }
}
